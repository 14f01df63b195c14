package com.lordero.taskease.usersecurity;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The user's password as it goes to the server: an MD5 hash (lower-case hex) to log in with, and
 * an AES copy (AES/ECB/PKCS5Padding under KEY, Base64 without line breaks) that the server can
 * read back.
 */
public final class EncryptDecrypt {

	private static final byte[] KEY = "TaskEaseUserKey1".getBytes(StandardCharsets.UTF_8);

	private EncryptDecrypt() {
	}

	public static String HashingMD5(String text) throws GeneralSecurityException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	public static String encrypt(String text) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}
}
