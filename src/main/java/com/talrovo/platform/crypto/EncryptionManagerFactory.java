package com.talrovo.platform.crypto;

import com.talrovo.android.platform.crypto.EncryptionKeyLoader;
import com.talrovo.platform.system.IEntropyGatherer;

import java.io.IOException;

/**
 * Builds the {@link EncryptionManager} for the brand's RSA public key, once, when it is first
 * needed.
 */
public class EncryptionManagerFactory {

	private final EncryptionKeyLoader keyLoader;
	private final IEntropyGatherer entropyGatherer;
	private EncryptionManager encryptionManager;

	public EncryptionManagerFactory(final EncryptionKeyLoader keyLoader, final IEntropyGatherer entropyGatherer) {
		this.keyLoader = keyLoader;
		this.entropyGatherer = entropyGatherer;
	}

	/**
	 * @throws IOException When the brand's key cannot be read.
	 */
	public synchronized EncryptionManager getInstance() throws IOException {
		// Built on first use under the lock, so concurrent first calls share one manager. If
		// loadKey throws, nothing is kept and the next call reads the key again.
		if (encryptionManager == null) {
			encryptionManager = new EncryptionManager(keyLoader.loadKey(), entropyGatherer);
		}
		return encryptionManager;
	}
}
