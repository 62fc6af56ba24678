/*
 * A fare block context that carries only a timestamp and never any hardcoded fare blocks;
 * equality, hashing and the string form all depend on that timestamp alone.
 */
package com.talrovo.tariff.fareblocks;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

public class RetailSdkContext implements FareBlockContext {

    private final long timestamp;

    public RetailSdkContext(long timestamp) {
        // Zero and negative timestamps are rejected with a NullPointerException, so callers must
        // catch that type to detect a bad value.
        if (timestamp <= 0) {
            throw new NullPointerException("Timestamp " + timestamp + " is not valid!");
        }
        this.timestamp = timestamp;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public Set<Integer> getHardcodedFareBlocks() {
        return Collections.emptySet();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RetailSdkContext that = (RetailSdkContext) o;
        return timestamp == that.timestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp);
    }

    @Override
    public String toString() {
        return timestamp + "ms";
    }
}
