/*
 * Describes a validation by timestamp, line, direction, station, sub-brand and a set of hardcoded
 * fare block numbers, built either directly or through the nested Builder. The constructor rejects
 * non-positive timestamps and stores the fare block set only after passing it through
 * FareBlockUtils.immutableSet; equals and hashCode use all six fields, so two contexts match only
 * when every field does.
 */
package com.talrovo.tariff.fareblocks;

import com.talrovo.tariff.fareblocks.rules.FareBlockUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * A context which is always constructed in order to do a validation.
 *
 * The context objects and everything in them are immutable.
 */
public final class ValidationFareBlockContext implements FareBlockContext {

    private final long timestamp;
    private final String line;
    private final String direction;
    private final String station;
    private final String subBrand;
    private final Set<Integer> hardcodedFareBlocks;

    public ValidationFareBlockContext(
            long timestamp,
            String line,
            String direction,
            String station,
            String subBrand,
            Set<Integer> hardcodedFareBlocks) {
        // The Builder's default timestamp of -1 ends up here when timestamp() was never called, so
        // build() throws.
        if (timestamp <= 0) {
            throw new NullPointerException("Not a valid timestamp! " + timestamp);
        }
        this.timestamp = timestamp;
        this.line = line;
        this.direction = direction;
        this.station = station;
        this.subBrand = subBrand;
        // The Builder passes null here when no fare block method was ever called.
        this.hardcodedFareBlocks = FareBlockUtils.immutableSet(hardcodedFareBlocks);
    }

    /**
     * Each setter stores one value and returns this for chaining; fields not set stay null.
     */
    public static class Builder {
        /**
         * -1 marks the timestamp as unset; since the constructor refuses non-positive values,
         * build() fails until a positive timestamp is given.
         */
        private long timestamp = -1L;
        private String line;
        private String direction;
        private String station;
        private String subBrand;
        private Set<Integer> hardcodedFareBlocks;

        /**
         * Package-private, so code outside this package gets a Builder through builder().
         */
        Builder() {}

        public Builder line(String line) {
            this.line = line;
            return this;
        }

        public Builder direction(String direction) {
            this.direction = direction;
            return this;
        }

        public Builder station(String station) {
            this.station = station;
            return this;
        }

        public Builder subBrand(String subBrand) {
            this.subBrand = subBrand;
            return this;
        }

        public Builder hardcodedFareBlock(int hardcodedFareBlock) {
            return hardcodedFareBlocks(hardcodedFareBlock);
        }

        /**
         * Adds to the existing set instead of replacing it, creating the set on first use:
         * hardcodedFareBlocks(1, 2) followed by hardcodedFareBlock(2) leaves {1, 2}, because the
         * HashSet drops the duplicate.
         */
        public Builder hardcodedFareBlocks(int... hardcodedFareBlocks) {
            if (this.hardcodedFareBlocks == null) {
                this.hardcodedFareBlocks = new HashSet<>();
            }
            for (int i : hardcodedFareBlocks) {
                this.hardcodedFareBlocks.add(i);
            }
            return this;
        }

        /**
         * Accumulates like the varargs form; a null collection makes addAll throw
         * NullPointerException.
         */
        public Builder hardcodedFareBlocks(Collection<? extends Integer> hardcodedFareBlocks) {
            if (this.hardcodedFareBlocks == null) {
                this.hardcodedFareBlocks = new HashSet<>();
            }

            this.hardcodedFareBlocks.addAll(hardcodedFareBlocks);
            return this;
        }

        /**
         * Empties the set but leaves it non-null, so a later build() passes an empty set rather
         * than null.
         */
        public Builder clearHardcodedFareBlocks() {
            if (hardcodedFareBlocks != null) {
                hardcodedFareBlocks.clear();
            }
            return this;
        }

        public Builder timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Creates a new context from the current values each time it is called, so the same
         * Builder can produce several contexts.
         */
        public ValidationFareBlockContext build() {
            return new ValidationFareBlockContext(timestamp, line, direction, station, subBrand, hardcodedFareBlocks);
        }

        public String toString() {
            return "ValidationContext.Builder(timestamp=" + this.timestamp + ", line=" + this.line + ", direction=" + this.direction + ", station=" + this.station + ", subBrand=" + this.subBrand + ", hardcodedFareBlocks=" + this.hardcodedFareBlocks + ")";
        }
    }

    public static Builder builder() {
        return new ValidationFareBlockContext.Builder();
    }

    /**
     * A context whose hardcoded fare block set differs is unequal even if every other field
     * matches; hashCode uses the same six fields so that equal contexts hash alike.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ValidationFareBlockContext that = (ValidationFareBlockContext) o;
        return timestamp == that.timestamp &&
                Objects.equals(line, that.line) &&
                Objects.equals(direction, that.direction) &&
                Objects.equals(station, that.station) &&
                Objects.equals(subBrand, that.subBrand) &&
                Objects.equals(hardcodedFareBlocks, that.hardcodedFareBlocks);
    }

    public int hashCode() {
        return Objects.hash(timestamp, line, direction, station, subBrand, hardcodedFareBlocks);
    }

    public String toString() {
        return "ValidationContext(timestamp=" + this.getTimestamp() + ", line=" + this.getLine() + ", direction=" + this.getDirection() + ", station=" + this.getStation() + ", subBrand=" + this.getSubBrand() + ", hardcodedFareBlocks=" + this.getHardcodedFareBlocks() + ")";
    }

    public String getDirection() {
        return this.direction;
    }

    @Override
    public Set<Integer> getHardcodedFareBlocks() {
        return this.hardcodedFareBlocks;
    }

    public String getLine() {
        return this.line;
    }

    public String getStation() {
        return station;
    }

    public String getSubBrand() {
        return this.subBrand;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
