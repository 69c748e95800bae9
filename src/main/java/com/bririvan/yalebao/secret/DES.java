/*
 * Encrypts a UTF-8 string with DES and returns the ciphertext as Base64 on one line.
 */
package com.bririvan.yalebao.secret;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加密：CBC模式、PKCS5填充，密钥的前8字节同时作为向量，结果为Base64文本
 */
public class DES {

	public static String encryptDES(String encryptString, String encryptKey) throws Exception {
		// DESKeySpec and IvParameterSpec(key, 0, 8) each read 8 bytes, so encryptKey must encode
		// to at least 8 UTF-8 bytes or init throws. Any bytes past the eighth have no effect on
		// the result.
		byte[] key = encryptKey.getBytes("UTF-8");
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(key)),
				new IvParameterSpec(key, 0, 8));
		byte[] encrypted = cipher.doFinal(encryptString.getBytes("UTF-8"));
		// NO_WRAP keeps the Base64 output free of line breaks.
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
