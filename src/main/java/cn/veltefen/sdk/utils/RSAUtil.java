/*
 * RSA helpers over Base64 text: key pair generation, encryption with an X.509 public key,
 * decryption with a PKCS#8 private key, and an MD5 hex digest. Keys and ciphertext pass in and out
 * as Base64 strings made with Android's DEFAULT flag, whose output includes line breaks.
 */
package cn.veltefen.sdk.utils;

import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {

    /**
     * Each call makes a fresh 2048-bit pair; nothing is stored.
     */
    public static String[] genKeyPair() throws NoSuchAlgorithmException {
        // KeyPairGenerator类用于生成公钥和私钥对，基于RSA算法生成对象
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
        // 初始化密钥对生成器，密钥大小为2048位
        keyPairGen.initialize(2048, new SecureRandom());
        // 生成一个密钥对，保存在keyPair中
        KeyPair keyPair = keyPairGen.generateKeyPair();
        // 得到私钥
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        // 得到公钥
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        // 得到公钥字符串
        String publicKeyString = new String(Base64.encode(publicKey.getEncoded(), Base64.DEFAULT));
        // 得到私钥字符串
        String privateKeyString = new String(Base64.encode((privateKey.getEncoded()), Base64.DEFAULT));
        // 将生成的私钥和公钥分别存入长度为2的字符串里，下标“0”就对应私钥，下标“1”就对应公钥
        String[] keyPairArray = new String[2];
        keyPairArray[0] = privateKeyString;
        keyPairArray[1] = publicKeyString;
        return keyPairArray;
    }

    public static String encrypt(String srcStr, String publicKey) throws Exception {
        //base64编码的公钥
        byte[] decoded = Base64.decode(publicKey, Base64.DEFAULT);
        // The key must be a Base64 X.509 public key. PKCS#1 padding limits srcStr to the key size
        // in bytes minus 11, for example 245 bytes for a 2048-bit key, and doFinal throws beyond
        // that.
        RSAPublicKey pubKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decoded));
        //RSA加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        //先加密，后编码
        byte[] cipherText = cipher.doFinal(srcStr.getBytes());
        return Base64.encodeToString(cipherText, Base64.DEFAULT);
    }

    /**
     * cryptStr is the Base64 output of encrypt, and privateKey is a Base64 PKCS#8 key such as
     * index 0 from genKeyPair.
     */
    public static String decrypt(String cryptStr, String privateKey) throws Exception {
        //base64编码的的密钥
        byte[] cryptStrByte = Base64.decode(cryptStr.getBytes(), Base64.DEFAULT);
        byte[] decodedPrivate = Base64.decode(privateKey, Base64.DEFAULT);
        RSAPrivateKey priKey = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(decodedPrivate));
        //RSA解密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, priKey);
        //先解码，后解密
        byte[] decryptStrByte = cipher.doFinal(cryptStrByte);
        // Bytes are turned back into a String with the platform default charset, matching
        // srcStr.getBytes() in encrypt.
        return new String(decryptStrByte);
    }
    /**
     * Returns the MD5 of the string's default-charset bytes as 32 lowercase hex digits.
     */
    public static String stringToMD5(String str) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("md5").digest(str.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有这个md5算法！");
        }
        // Signum 1 reads the digest as unsigned, but toString(16) drops leading zeros. A hash
        // starting with byte 0x0a prints 31 digits, and the loop pads it back to 32.
        String result = new BigInteger(1, hash).toString(16);
        //前面的"0"被舍去了，现在补上
        int length = 32 - result.length();
        for(int i = 0;i < length; i++){
            result = "0" + result;
        }
        return result;
    }
}
