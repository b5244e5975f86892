/*
 * Checks card encryption end to end: a fresh 2048-bit RSA key pair is written out as the hex
 * exponent and hex modulus joined by a bar, a card built from fixed fields is encrypted with it,
 * and the output is split and decrypted by hand. The output must have three dollar-separated
 * parts. The second part is an AES key wrapped with RSA PKCS#1. The third is a 12-byte GCM nonce
 * followed by the ciphertext and tag. A second test expects text that is not a key to be refused
 * as soon as the encrypter is built.
 */
package com.ixnorix.android.phone.adyen.clientencryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Encrypts a card with a fresh key pair and decrypts it again with the private key.
 */
@RunWith(RobolectricTestRunner.class)
public class CardEncrypterTest {

    @Test
    public void encryptedCardDecryptsWithPrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        // The key text is the uppercase hex exponent, a bar, then the uppercase hex modulus; with
        // the usual generated exponent 65537 it begins "10001|".
        String key = publicKey.getPublicExponent().toString(16).toUpperCase() + "|"
                + publicKey.getModulus().toString(16).toUpperCase();

        EncryptedCard card = new EncryptedCard.EncryptedCardBuilder(new Date())
                .number("4111111111111111").cvc("737").expiryMonth("10").expiryYear("2030")
                .holderName("T Tester").build();
        String encrypted = new CardEncrypter(key).encrypt(card.toString());

        // split takes a regex, so the dollar sign is escaped; parts[0] is a prefix the test does
        // not read.
        String[] parts = encrypted.split("\\$");
        assertEquals(3, parts.length);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        byte[] aesKey = rsa.doFinal(Base64.getDecoder().decode(parts[1]));
        byte[] payload = Base64.getDecoder().decode(parts[2]);
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        // The first 12 payload bytes are the GCM nonce and the tag is 128 bits, so decryption
        // starts at offset 12 and also checks the tag; a wrong key or an altered byte makes
        // doFinal throw.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(128, payload, 0, 12));
        JSONObject plain = new JSONObject(new String(aes.doFinal(payload, 12, payload.length - 12), "UTF-8"));

        assertEquals("4111111111111111", plain.getString("number"));
        assertEquals("737", plain.getString("cvc"));
        assertEquals("T Tester", plain.getString("holderName"));
        // The builder's Date is not compared, only the presence of the field.
        assertTrue(plain.has("generationtime"));
    }

    @Test(expected = EncrypterException.class)
    public void unreadableKeyIsRefused() throws Exception {
        new CardEncrypter("not a key");
    }
}
