/*
 * Encrypts byte arrays with AES-GCM under a key and initial vector fixed when the object is made.
 * Its transformation and tag-length constants are package-visible so that AESBytesDecryptor reads
 * them and decrypts with the same settings.
 */
package com.belsavik.talrovo.sdk.crypto;

import java.security.GeneralSecurityException;

import javax.annotation.Nonnull;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts with AES-GCM under one key and initial vector; the output ends with the 128-bit
 * authentication tag.
 */
public class AESBytesEncryptor {

    /**
     * GCM needs no padding, so the ciphertext is as long as the plaintext plus the tag.
     */
    static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * 128 bits is 16 bytes of tag appended to each output; for example, 100 plaintext bytes give
     * 116 output bytes.
     */
    static final int TAG_BIT_COUNT = 128;

    private final SecretKey key;
    private final byte[] initVector;

    AESBytesEncryptor(@Nonnull final SecretKey key, @Nonnull final byte[] initVector) {
        this.key = key;
        this.initVector = initVector;
    }

    @Nonnull
    public byte[] encrypt(@Nonnull final byte[] plainBytes) throws CryptoException {
        try {
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Each call sets up a new Cipher with the stored key and vector.
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BIT_COUNT, initVector));
            return cipher.doFinal(plainBytes);
        } catch (GeneralSecurityException e) {
            throw new CryptoException("Failed AES encryption", e);
        }
    }

    /**
     * Gives callers outside the package a way to build encryptors, since the constructor is
     * package-private.
     */
    public static class Factory {
        @Nonnull
        public AESBytesEncryptor create(@Nonnull final SecretKey key, @Nonnull final byte[] initVector) {
            return new AESBytesEncryptor(key, initVector);
        }
    }
}
