/*
 * Checks RSAUtil's key pair. Element 1 decodes from Base64 as an X.509 public key whose modulus
 * must be 2048 bits. Text encrypted with that key must decrypt with element 0 back to the same
 * string.
 */
package cn.veltefen.sdk.utils;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RSAUtilTest {

    @Test
    public void generatedKeysHave2048BitsAndDecryptWhatTheyEncrypt() throws Exception {
        String[] pair = RSAUtil.genKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA")
            .generatePublic(new X509EncodedKeySpec(Base64.decode(pair[1], Base64.DEFAULT)));
        assertEquals(2048, publicKey.getModulus().bitLength());
        assertEquals("appKey", RSAUtil.decrypt(RSAUtil.encrypt("appKey", pair[1]), pair[0]));
    }
}
