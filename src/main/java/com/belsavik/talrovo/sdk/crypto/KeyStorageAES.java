package com.belsavik.talrovo.sdk.crypto;

import javax.annotation.Nonnull;
import javax.crypto.SecretKey;

/**
 * Keeps the AES key of the in-memory storage. The key is made on first use and lives only as long
 * as the process, so nothing encrypted under it outlives the app.
 */
public class KeyStorageAES {

    private final AESKeyGenerator.Factory aesKeyGeneratorFactory;
    private SecretKey key;

    public KeyStorageAES(@Nonnull final AESKeyGenerator.Factory aesKeyGeneratorFactory) {
        this.aesKeyGeneratorFactory = aesKeyGeneratorFactory;
    }

    /**
     * Synchronized so that two threads on first use cannot each make and hand out a different key.
     * If generation throws, the key stays null and the next call tries again.
     */
    @Nonnull
    public synchronized SecretKey getKey() throws CryptoException {
        if (key == null) {
            key = aesKeyGeneratorFactory.create().generateKey();
        }
        return key;
    }
}
