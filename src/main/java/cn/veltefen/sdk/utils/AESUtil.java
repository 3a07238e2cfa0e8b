/*
 * Encrypts and decrypts strings with AES, using the UTF-8 bytes of the password directly as the
 * key and carrying ciphertext as Base64 text.
 */
package cn.veltefen.sdk.utils;

import android.util.Base64;

import cn.veltefen.sdk.exception.AesDecryptException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    public static final String KEY_ALGORITHM = "AES";
    private static final String ENCODING = "UTF-8";
    public static final String SIGN_ALGORITHMS = "SHA1PRNG";


    public static String encrypt(String content, String password) throws Exception {
        // The password bytes are the key itself, so the password must be 16, 24 or 32 bytes long
        // or cipher.init throws.
        byte[] raw = password.getBytes(ENCODING);
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

        // content.getBytes() uses the platform default charset, and decrypt rebuilds the string
        // with that same default.
        byte[] encryptedData = cipher.doFinal(content.getBytes());
        return Base64.encodeToString(encryptedData, Base64.DEFAULT);
    }

    public static String decrypt(String content, String password) throws AesDecryptException {
        try {
            byte[] raw = password.getBytes(ENCODING);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] encryptedBytes = Base64.decode(content, Base64.DEFAULT);
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
           return new String(decryptedBytes);
        } catch (Exception e) {
            throw new AesDecryptException();
        }
    }
}
