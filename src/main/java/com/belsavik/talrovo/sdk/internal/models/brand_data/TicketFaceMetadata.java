/*
 * Records a last-modified text value and a last-checked long, both changeable through setters, and
 * compares instances by both fields.
 */
package com.belsavik.talrovo.sdk.internal.models.brand_data;

import java.util.Objects;

import javax.annotation.Nullable;

public class TicketFaceMetadata {

    @Nullable
    private String lastModified;
    /**
     * As a primitive long, lastChecked can never be null, unlike lastModified.
     */
    private long lastChecked;

    public TicketFaceMetadata(
        @Nullable final String lastModified,
        final long lastChecked
    ) {
        this.lastModified = lastModified;
        this.lastChecked = lastChecked;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TicketFaceMetadata that = (TicketFaceMetadata) o;
        return lastChecked == that.lastChecked &&
            Objects.equals(lastModified, that.lastModified);
    }

    @Override
    public int hashCode() {
        // equals and hashCode read the mutable fields, so calling a setter on an instance held in
        // a hash-based collection changes its hash and can make it impossible to find there.
        return Objects.hash(lastModified, lastChecked);
    }

    public long getLastChecked() {
        return lastChecked;
    }

    @Nullable
    public String getLastModified() {
        return lastModified;
    }

    public void setLastChecked(final long lastChecked) {
        this.lastChecked = lastChecked;
    }

    public void setLastModified(@Nullable final String lastModified) {
        this.lastModified = lastModified;
    }
}
