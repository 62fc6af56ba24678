/*
 * Reverses AESBytesEncryptor's AES-GCM encryption with the same key and initial vector, using the
 * encryptor's transformation and tag length so that both sides agree. A tag mismatch and any other
 * cipher failure are raised as CryptoException.
 */
package com.belsavik.talrovo.sdk.crypto;

import java.security.GeneralSecurityException;

import javax.annotation.Nonnull;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Decrypts what {@link AESBytesEncryptor} made with the same key and initial vector, refusing
 * data whose authentication tag does not match.
 */
public class AESBytesDecryptor {

    private final SecretKey key;
    private final byte[] initVector;

    AESBytesDecryptor(@Nonnull final SecretKey key, @Nonnull final byte[] initVector) {
        this.key = key;
        this.initVector = initVector;
    }

    @Nonnull
    public byte[] decrypt(@Nonnull final byte[] encryptedBytes) throws CryptoException {
        try {
            // A new Cipher is made for each call, so no cipher state carries over between
            // decryptions.
            final Cipher cipher = Cipher.getInstance(AESBytesEncryptor.TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(AESBytesEncryptor.TAG_BIT_COUNT, initVector));
            // The input must end with the 16-byte tag. doFinal checks the tag before returning any
            // plaintext, and a mismatch throws AEADBadTagException, which the catch below wraps.
            return cipher.doFinal(encryptedBytes);
        } catch (GeneralSecurityException e) {
            throw new CryptoException("Failed AES decryption", e);
        }
    }

    /**
     * Lets code outside the package create decryptors, since the constructor is package-private.
     */
    public static class Factory {
        @Nonnull
        public AESBytesDecryptor create(@Nonnull final SecretKey key, @Nonnull final byte[] initVector) {
            return new AESBytesDecryptor(key, initVector);
        }
    }
}
