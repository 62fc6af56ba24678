package com.belsavik.talrovo.sdk.platform.crypto;

import javax.annotation.Nonnull;

/**
 * Source of cryptographically strong random bytes.
 */
public interface PlatformSecureRandomDataGenerator {

    /**
     * @return A new array of the given number of random bytes.
     */
    @Nonnull
    byte[] getRandomBytes(int count);
}
