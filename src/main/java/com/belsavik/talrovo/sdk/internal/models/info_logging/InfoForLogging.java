/*
 * Carries one message with an index, a tag, a device timestamp and environment details in final
 * fields, with equals and hashCode over all five.
 */
package com.belsavik.talrovo.sdk.internal.models.info_logging;

import com.belsavik.talrovo.sdk.internal.models.common.EnvironmentDetails;

import java.util.Objects;

import javax.annotation.Nonnull;

public class InfoForLogging {

    @Nonnull private final String _index;
    /**
     * tag and message have no nullness annotation and may be null; equals and hashCode accept null
     * here and treat two nulls as equal.
     */
    private final String tag;
    private final String message;
    private final long deviceTimestamp;
    @Nonnull private final EnvironmentDetails environmentDetails;

    public InfoForLogging(
            @Nonnull final String index,
            final String tag,
            final String message,
            final long deviceTimestamp,
            @Nonnull final EnvironmentDetails environmentDetails) {
        this._index = index;
        this.tag = tag;
        this.message = message;
        this.deviceTimestamp = deviceTimestamp;
        this.environmentDetails = environmentDetails;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final InfoForLogging that = (InfoForLogging) o;
        // Every object field goes through Objects.equals, including the @Nonnull ones, so a null
        // _index or environmentDetails gives true or false instead of a NullPointerException.
        return deviceTimestamp == that.deviceTimestamp &&
                Objects.equals(_index, that._index) &&
                Objects.equals(tag, that.tag) &&
                Objects.equals(message, that.message) &&
                Objects.equals(environmentDetails, that.environmentDetails);
    }

    @Override
    public int hashCode() {
        // Reads the same five fields as equals; Objects.hash boxes deviceTimestamp and counts a
        // null field as 0.
        return Objects.hash(_index, tag, message, deviceTimestamp, environmentDetails);
    }

    public long getDeviceTimestamp() {
        return deviceTimestamp;
    }

    @Nonnull
    public EnvironmentDetails getEnvironmentDetails() {
        return environmentDetails;
    }

    public String getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }

    @Nonnull
    public String get_index() {
        return _index;
    }

}
