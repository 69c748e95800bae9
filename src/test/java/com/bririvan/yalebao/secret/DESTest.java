/*
 * Checks DES.encryptDES by decrypting its output with a local DES/CBC/PKCS5Padding helper, then
 * checks that the same input gives the same text, that the text has no line breaks, and that the
 * key changes the result.
 */
package com.bririvan.yalebao.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class DESTest {

	/**
	 * Reverses the expected encryption: Base64-decode, then DES-CBC decrypt with the UTF-8 key
	 * bytes used as both key and IV, so the key must be exactly eight bytes.
	 */
	private static String decrypt(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		byte[] k = key.getBytes("UTF-8");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DES"), new IvParameterSpec(k));
		return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
	}

	@Test
	public void clientIpIsDesEncryptedWithTheSplashKeyAsUrlSafeText() throws Exception {
		String encrypted = DES.encryptDES("203.0.113.7", "DES_KEY_");
		assertEquals("203.0.113.7", decrypt(encrypted, "DES_KEY_"));
		// A second call gives identical text, so no random IV or salt goes into the output.
		assertEquals(encrypted, DES.encryptDES("203.0.113.7", "DES_KEY_"));
		assertFalse(encrypted.contains("\n"));
	}

	@Test
	public void anotherKeyGivesAnotherText() throws Exception {
		assertNotEquals(DES.encryptDES("203.0.113.7", "DES_KEY_"), DES.encryptDES("203.0.113.7", "OTHERKEY"));
	}
}
