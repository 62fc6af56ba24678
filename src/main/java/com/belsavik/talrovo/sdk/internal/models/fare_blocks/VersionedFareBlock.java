/*
 * Groups a nullable validFrom string, a boolean flag, a list of SelectableFareBlock entries and a
 * list of FareBlock rules into one value. Equality is deep. Comparing two instances compares each
 * contained entry and rule with its own equals, in list order.
 */
package com.belsavik.talrovo.sdk.internal.models.fare_blocks;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public class VersionedFareBlock {

    /**
     * Kept as raw text that nothing here parses. It is compared by exact characters, so two
     * strings that name the same moment in different formats are unequal.
     */
    @Nullable private final String validFrom;
    private final boolean enableForRetailSdk;
    @Nullable private final List<SelectableFareBlock> selectableFareBlocks;
    @Nullable private final List<FareBlock> rules;

    public VersionedFareBlock(@Nullable final String validFrom,
                              final boolean enableForRetailSdk,
                              @Nullable final List<SelectableFareBlock> selectableFareBlocks,
                              @Nullable final List<FareBlock> rules) {
        this.validFrom = validFrom;
        this.enableForRetailSdk = enableForRetailSdk;
        this.selectableFareBlocks = selectableFareBlocks;
        this.rules = rules;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final VersionedFareBlock that = (VersionedFareBlock) o;
        // The boolean is checked first. The nested lists are then compared element by element
        // through SelectableFareBlock.equals and FareBlock.equals, so the preconditions of those
        // methods, such as a non-null FareBlock name, hold here too.
        return enableForRetailSdk == that.enableForRetailSdk &&
                Objects.equals(validFrom, that.validFrom) &&
                Objects.equals(selectableFareBlocks, that.selectableFareBlocks) &&
                Objects.equals(rules, that.rules);
    }

    @Override
    public int hashCode() {
        // Covers the same four fields as equals; each list hash recurses into every element's
        // hashCode.
        return Objects.hash(validFrom, enableForRetailSdk, selectableFareBlocks, rules);
    }

    @Nullable
    public List<FareBlock> getRules() {
        return rules;
    }

    @Nullable
    public List<SelectableFareBlock> getSelectableFareBlocks() {
        return selectableFareBlocks;
    }

    @Nullable
    public String getValidFrom() {
        return validFrom;
    }

    public boolean isEnabledForRetailSdk() {
        return enableForRetailSdk;
    }

}
