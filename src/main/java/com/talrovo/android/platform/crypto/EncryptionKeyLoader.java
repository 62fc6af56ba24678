package com.talrovo.android.platform.crypto;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the brand's RSA public key from the app's assets: the file {@code <brandId>.p.dat},
 * holding the key DER encoded as an X.509 SubjectPublicKeyInfo.
 */
public class EncryptionKeyLoader {

	private final String assetName;
	private final AssetManager assetManager;

	public EncryptionKeyLoader(final String assetName, final AssetManager assetManager) {
		this.assetName = assetName;
		this.assetManager = assetManager;
	}

	public byte[] loadKey() throws IOException {
		// try-with-resources closes the asset even when reading fails. A missing asset makes open
		// throw IOException.
		try (InputStream inputStream = assetManager.open(assetName)) {
			final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			final byte[] buffer = new byte[1024];
			int read;
			// read may return fewer bytes than the buffer holds, so the loop runs until end of
			// stream (-1).
			while ((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
			}
			// The raw file bytes are returned unparsed.
			return outputStream.toByteArray();
		}
	}
}
