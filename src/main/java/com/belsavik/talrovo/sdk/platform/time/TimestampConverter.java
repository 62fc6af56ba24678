package com.belsavik.talrovo.sdk.platform.time;

import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Converts between human readable timestamps and the lowest common denominator representation in Java
 */
public interface TimestampConverter {
    /**
     * Converts a human readable timestamp into the lowest common denominator representation in Java
     * @param timestamp human readable timestamp
     * @return the java representation
     */
    @Nonnull
    Result<Long> convertTimestamp(@Nonnull String timestamp);

    /**
     * Converts a lowest common denominator representation in Java into
     * a human readable timestamp
     * @param timestamp the java representation
     * @return a human readable timestamp
     */
    @Nullable
    String convertTimestamp(@Nullable Long timestamp);
}
