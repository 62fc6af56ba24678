package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.helpers.Base64;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformSecureRandomDataGenerator;

import javax.annotation.Nonnull;

/**
 * Makes the password a device registers with the broker when it is installed: 32 secure random
 * bytes as Base64 text.
 */
public class PasswordGenerator {

    /**
     * 32 bytes are 256 random bits; with standard padded Base64 the text is 44 characters long.
     */
    private static final int PASSWORD_BYTE_COUNT = 32;

    @Nonnull
    private final Base64.Encoder base64Encoder;
    @Nonnull
    private final PlatformSecureRandomDataGenerator secureRandomDataGenerator;

    PasswordGenerator(@Nonnull final Base64.Encoder base64Encoder,
                      @Nonnull final PlatformSecureRandomDataGenerator secureRandomDataGenerator) {
        this.base64Encoder = base64Encoder;
        this.secureRandomDataGenerator = secureRandomDataGenerator;
    }

    @Nonnull
    public String generate() {
        // Each call returns a new password; nothing is stored here.
        return base64Encoder.encode(secureRandomDataGenerator.getRandomBytes(PASSWORD_BYTE_COUNT));
    }
}
