/*
 * Wraps one nullable list of VersionedFareBlock values and compares two wrappers by the contents
 * and order of that list.
 */
package com.belsavik.talrovo.sdk.internal.models.fare_blocks;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public class FareBlocks {

    @Nullable private final List<VersionedFareBlock> versionedFareBlocks;

    public FareBlocks(@Nullable final List<VersionedFareBlock> versionedFareBlocks) {
        this.versionedFareBlocks = versionedFareBlocks;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final FareBlocks that = (FareBlocks) o;
        return Objects.equals(versionedFareBlocks, that.versionedFareBlocks);
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps its argument in an array, so the result is 31 plus the list's hash:
        // 31 for a null list and 32 for an empty one, not the list's own hash.
        return Objects.hash(versionedFareBlocks);
    }

    @Nullable
    public List<VersionedFareBlock> getVersionedFareBlocks() {
        return versionedFareBlocks;
    }

}
