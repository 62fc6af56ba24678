/*
 * Pairs a nullable string with a nullable list of integer ids and gives the pair value equality,
 * where null counts as a value in its own right.
 */
package com.belsavik.talrovo.sdk.internal.models.fare_blocks;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public class SelectableFareBlock {

    @Nullable private final String deviceType;
    @Nullable private final List<Integer> fareBlockIds;

    public SelectableFareBlock(@Nullable final String deviceType,
                        @Nullable final List<Integer> fareBlockIds) {
        this.deviceType = deviceType;
        this.fareBlockIds = fareBlockIds;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final SelectableFareBlock that = (SelectableFareBlock) o;
        // Both fields go through Objects.equals: two nulls match, but null and an empty list do
        // not, and the ids must match in the same order.
        return Objects.equals(deviceType, that.deviceType) && Objects.equals(fareBlockIds, that.fareBlockIds);
    }

    @Override
    public int hashCode() {
        // With both fields null this gives 31 * (31 * 1 + 0) + 0 = 961.
        return Objects.hash(deviceType, fareBlockIds);
    }

    @Nullable
    public String getDeviceType() {
        return deviceType;
    }

    @Nullable
    public List<Integer> getFareBlockIds() {
        return fareBlockIds;
    }

}
