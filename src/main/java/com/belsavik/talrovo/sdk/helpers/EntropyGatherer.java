package com.belsavik.talrovo.sdk.helpers;

import com.belsavik.talrovo.sdk.platform.crypto.PlatformSecureRandomDataGenerator;

import java.nio.ByteBuffer;
import java.util.Vector;

import javax.annotation.Nonnull;

/**
 * Gathers the entropy that seeds the encryption manager's generator, and supplies random padding,
 * from the platform's secure random source and the clocks.
 */
public class EntropyGatherer {

    /**
     * The number of secure random bytes at the head of the entropy vector.
     */
    private static final int SEED_BYTE_COUNT = 32;

    @Nonnull
    private final PlatformSecureRandomDataGenerator platformRandomDataGenerator;

    public EntropyGatherer(@Nonnull final PlatformSecureRandomDataGenerator platformRandomDataGenerator) {
        this.platformRandomDataGenerator = platformRandomDataGenerator;
    }

    /**
     * Every element is a byte[]: secure random bytes, then the wall clock and the monotonic clock.
     */
    @Nonnull
    public Vector<byte[]> getEntropyVector() {
        final Vector<byte[]> entropy = new Vector<>();
        // The random bytes come first, and the clock values are added after them.
        entropy.add(platformRandomDataGenerator.getRandomBytes(SEED_BYTE_COUNT));
        // Each clock value takes 8 bytes, in big-endian order, the ByteBuffer default.
        entropy.add(ByteBuffer.allocate(Long.BYTES).putLong(System.currentTimeMillis()).array());
        // nanoTime has no fixed origin. It only adds bytes that change from call to call.
        entropy.add(ByteBuffer.allocate(Long.BYTES).putLong(System.nanoTime()).array());
        return entropy;
    }

    /**
     * Random bytes for padding, taken straight from the platform generator.
     */
    @Nonnull
    public byte[] getRandomBytes(final int count) {
        return platformRandomDataGenerator.getRandomBytes(count);
    }
}
