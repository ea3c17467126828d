package com.quavivio.fitroid.utilities;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Purpose: Encrypts preference values with DES under a key made from a passphrase. The same
 * passphrase and text always give the same result, so a stored value can be checked by
 * encrypting again and comparing.
 */
public class DesEncrypter {

	private Cipher cipher;

	public DesEncrypter(String passphrase) {
		try {
			DESKeySpec keySpec = new DESKeySpec(passphrase.getBytes("UTF-8"));
			cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String encrypt(String text) {
		try {
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
