/*
 * Wraps a JSON request body as an object with text and sign fields. The text field holds the body
 * AES-encrypted under the app key. The sign field holds the app key itself, RSA-encrypted with the
 * embedded public key.
 */
package cn.veltefen.sdk.utils;

import cn.veltefen.sdk.Veltefen;

import com.google.gson.JsonObject;

/**
 * 加密算法操作类
 *
 */

public class EncryptUtils {

	private static final String RSA_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC6yDcs7HrKwhncmXOngQTjWeCLwKUlMPv6fnB/13sn1jAoQ9NXqTKevMYKkJ9PDFGLq4V8EzK4XbpmVZS5udyOhRYSBnP8MIMP8a7CYP6Y77fn+WZJcnUReMaGOGXGvlrV4yxjoLuhwyG9OEOpV2x4apUlAk9ghogbHNrEZyTzUQIDAQAB";

	public static String encryptRequest(String jsonStr) throws Exception {
		// 加密子串
		JsonObject encryptObject = new JsonObject();
		// Needs Veltefen's SDK params to be loaded already; the app key serves as the AES key here
		// and as the signed value below.
		String text = AESUtil.encrypt(jsonStr,Veltefen.getInstance().getSdkParams().getAppKey());

		// 加密内容
		encryptObject.addProperty("text", text);

		// 创建请求子串
		String sign =  RSAUtil.encrypt(Veltefen.getInstance().getSdkParams().getAppKey(),RSA_KEY);

		encryptObject.addProperty("sign", sign);
		return encryptObject.toString();
	}
}
