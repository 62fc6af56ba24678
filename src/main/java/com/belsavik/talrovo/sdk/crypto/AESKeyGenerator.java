/*
 * Makes a new random 256-bit AES key through the platform KeyGenerator each time generateKey is
 * called.
 */
package com.belsavik.talrovo.sdk.crypto;

import java.security.NoSuchAlgorithmException;

import javax.annotation.Nonnull;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Makes new random 256-bit AES keys.
 */
public class AESKeyGenerator {

    /**
     * 256 bits is a 32-byte key.
     */
    static final int KEY_BIT_COUNT = 256;

    AESKeyGenerator() {
    }

    @Nonnull
    public SecretKey generateKey() throws CryptoException {
        try {
            // A new KeyGenerator is created per call. NoSuchAlgorithmException, raised when no
            // provider offers AES, is wrapped as CryptoException.
            final KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(KEY_BIT_COUNT);
            return keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException("Failed generating an AES key", e);
        }
    }

    /**
     * Lets callers outside the package get a generator, since the constructor is package-private.
     */
    public static class Factory {
        @Nonnull
        public AESKeyGenerator create() {
            return new AESKeyGenerator();
        }
    }
}
