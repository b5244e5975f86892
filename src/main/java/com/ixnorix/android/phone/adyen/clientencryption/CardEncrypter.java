package com.ixnorix.android.phone.adyen.clientencryption;

import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts card data for the payment server. The public key is "exponent|modulus" in hex. Each
 * call makes a fresh 256-bit AES key and a 12-byte nonce, encrypts the data with AES/GCM, and
 * encrypts the AES key with RSA (PKCS#1 v1.5). The result is
 * PREFIX + VERSION + "$" + base64(RSA(aes key)) + "$" + base64(nonce + AES-GCM(data)).
 */
public class CardEncrypter {

	private static final String PREFIX = "adyenan";
	private static final String VERSION = "0_1_1";
	private static final String SEPARATOR = "$";

	private final PublicKey publicKey;
	private final SecureRandom random = new SecureRandom();

	public CardEncrypter(String publicKeyString) throws EncrypterException {
		try {
			String[] parts = publicKeyString.split("\\|");
			RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(parts[1].toLowerCase(), 16),
					new BigInteger(parts[0].toLowerCase(), 16));
			publicKey = KeyFactory.getInstance("RSA").generatePublic(spec);
		} catch (Exception e) {
			throw new EncrypterException("Problem reading the public key", e);
		}
	}

	public String encrypt(String data) throws EncrypterException {
		try {
			KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
			keyGenerator.init(256);
			SecretKey aesKey = keyGenerator.generateKey();
			byte[] nonce = new byte[12];
			random.nextBytes(nonce);

			Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
			aes.init(Cipher.ENCRYPT_MODE, aesKey, new GCMParameterSpec(128, nonce));
			byte[] cipherText = aes.doFinal(data.getBytes("UTF-8"));
			byte[] payload = new byte[nonce.length + cipherText.length];
			System.arraycopy(nonce, 0, payload, 0, nonce.length);
			System.arraycopy(cipherText, 0, payload, nonce.length, cipherText.length);

			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] encryptedKey = rsa.doFinal(aesKey.getEncoded());

			return PREFIX + VERSION + SEPARATOR + Base64.encodeToString(encryptedKey, Base64.NO_WRAP)
					+ SEPARATOR + Base64.encodeToString(payload, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new EncrypterException("Problem encrypting the card data", e);
		}
	}
}
