package com.belsavik.talrovo.sdk.crypto;

/**
 * A key could not be made or read, or data could not be encrypted, decrypted or obfuscated.
 */
public class CryptoException extends Exception {

    public CryptoException(final String message) {
        super(message);
    }

    /**
     * Keeps the underlying cause, such as the GeneralSecurityException from a cipher, for callers
     * to inspect.
     */
    public CryptoException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
