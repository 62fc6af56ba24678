package com.belsavik.talrovo.sdk.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.annotation.Nonnull;

/**
 * Turns the names of stored files and folders into names that do not tell what they hold: the
 * lower-case hex SHA-256 digest of the name. The same name always gives the same result.
 */
public class StringObfuscator {

    @Nonnull
    public String obfuscate(@Nonnull final String name) throws CryptoException {
        try {
            // Hashing the UTF-8 bytes keeps the result the same whatever the platform's default
            // charset. Any name, even an empty one, gives a 32-byte digest.
            final byte[] digest = MessageDigest.getInstance("SHA-256").digest(name.getBytes(StandardCharsets.UTF_8));
            final StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte becomes two hex digits, high nibble first, and leading zeros are kept.
                // For example, 0x0a gives "0a" and -1 gives "ff", so the result is always 64
                // characters.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException("Failed obfuscating a name", e);
        }
    }
}
