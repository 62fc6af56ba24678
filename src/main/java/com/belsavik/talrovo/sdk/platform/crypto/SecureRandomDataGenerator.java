/*
 * Fills a new array of the requested length from the single SecureRandom each instance holds.
 */
package com.belsavik.talrovo.sdk.platform.crypto;

import java.security.SecureRandom;

import javax.annotation.Nonnull;

/**
 * Random bytes from the platform's {@link SecureRandom}.
 */
public class SecureRandomDataGenerator implements PlatformSecureRandomDataGenerator {

    private final SecureRandom secureRandom = new SecureRandom();

    @Nonnull
    @Override
    public byte[] getRandomBytes(final int count) {
        // A count of zero returns an empty array; a negative one throws here.
        final byte[] bytes = new byte[count];
        secureRandom.nextBytes(bytes);
        return bytes;
    }
}
