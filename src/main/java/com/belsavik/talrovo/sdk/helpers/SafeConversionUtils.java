package com.belsavik.talrovo.sdk.helpers;

import java.util.Date;

import javax.annotation.Nullable;

/**
 * Conversions of optional values that pass a missing value on as null instead of failing.
 */
public class SafeConversionUtils {

    /**
     * A timestamp in milliseconds since the epoch as a Date, or null for a null timestamp.
     */
    @Nullable
    public Date getSafeDateFromTimestamp(@Nullable final Long timestamp) {
        // Milliseconds since the epoch, e.g. 0 is 1970-01-01T00:00:00Z.
        return timestamp == null ? null : new Date(timestamp);
    }
}
