package com.belsavik.talrovo.sdk.crypto;

import java.security.SecureRandom;

import javax.annotation.Nonnull;

/**
 * Makes a fresh random initial vector for each AES-GCM encryption; a vector is never used twice
 * with the same key.
 */
public class InitVectorGenerator {

    /**
     * 12 bytes is 96 bits, the vector length GCM uses directly without hashing it first.
     */
    public static final int INIT_VECTOR_BYTE_COUNT = 12;

    private final SecureRandom secureRandom = new SecureRandom();

    @Nonnull
    public byte[] generateInitVector() {
        // A new array is made on each call, so a caller may keep or pass on the returned vector.
        final byte[] initVector = new byte[INIT_VECTOR_BYTE_COUNT];
        secureRandom.nextBytes(initVector);
        return initVector;
    }
}
