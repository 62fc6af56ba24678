package com.talrovo.platform.crypto;

import android.util.Base64;

import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Encrypts payment requests for the payment gateway and decrypts its responses, both as base64
 * text. A request is encrypted with a fresh AES key, itself encrypted with the brand's RSA key; the
 * gateway encrypts its response with that same AES key, so a response is decrypted with the key of
 * the last request encrypted here.
 */
public class EncryptionHelper {

	private final EncryptionManagerFactory encryptionManagerFactory;
	private EncryptME lastRequestEncryptME;

	public EncryptionHelper(final EncryptionManagerFactory encryptionManagerFactory) {
		this.encryptionManagerFactory = encryptionManagerFactory;
	}

	/**
	 * @throws IOException When the brand's key cannot be read.
	 */
	public synchronized String encrypt(final String request) throws IOException {
		// Each request gets its own AES key holder. Responses are matched only to the latest one.
		final EncryptME encryptME = EncryptMEFactory.getEncryptME(false);
		final byte[] encrypted = encryptionManagerFactory.getInstance()
				.rsaAndAesEncrypt(request.getBytes(StandardCharsets.UTF_8), encryptME);
		// Stored only after encryption succeeds, so a failed encrypt keeps the previous request's
		// key for decrypt.
		lastRequestEncryptME = encryptME;
		// NO_WRAP keeps the text on one line, with no line breaks.
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	/**
	 * @throws Exception When no request has been encrypted yet, or the response does not decrypt
	 *                   with the last request's key.
	 */
	public synchronized String decrypt(final String response) throws Exception {
		// The shared lock keeps the key from changing mid-decrypt. Still, one request must be
		// answered before the next is encrypted, since only the latest key is kept.
		if (lastRequestEncryptME == null) {
			throw new IllegalStateException("No request has been encrypted");
		}
		final byte[] decrypted = encryptionManagerFactory.getInstance()
				.aesDecrypt(Base64.decode(response, Base64.DEFAULT), lastRequestEncryptME);
		return new String(decrypted, StandardCharsets.UTF_8);
	}
}
