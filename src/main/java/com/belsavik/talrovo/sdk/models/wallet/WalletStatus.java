/*
 * Records a wallet's per-category ticket counts (active, inactive, not yet valid, final state and
 * unsupported) with the last synchronisation date and an optional next state change date, all in
 * final fields. Counts are stored as given with no range check. Equality and hashing cover all
 * seven fields.
 */
package com.belsavik.talrovo.sdk.models.wallet;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class WalletStatus {

    private final int active;
    private final int inactive;
    private final int notYetValid;
    private final int finalState;
    private final int unsupported;

    /**
     * Compared with a direct equals call, so it must be non-null for equals to work.
     */
    @Nonnull
    private final Date lastSynchronisationDate;

    @Nullable
    private final Date nextStateChangeDate;


    public WalletStatus(
            final int active,
            final int inactive,
            final int notYetValid,
            final int finalState,
            final int unsupported,

            @Nonnull final Date lastSynchronisationDate,
            @Nullable final Date nextStateChangeDate
    ) {
        this.active = active;
        this.inactive = inactive;
        this.notYetValid = notYetValid;
        this.finalState = finalState;
        this.unsupported = unsupported;
        this.lastSynchronisationDate = lastSynchronisationDate;
        this.nextStateChangeDate = nextStateChangeDate;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final WalletStatus that = (WalletStatus) o;
        // Counts are compared with == before the dates. The nextStateChangeDate check treats two
        // nulls as equal and a null against a set date as unequal, so null against null gives true
        // while null against any date gives false.
        return (active == that.active &&
                inactive == that.inactive &&
                notYetValid == that.notYetValid &&
                finalState == that.finalState &&
                unsupported == that.unsupported &&
                lastSynchronisationDate.equals(that.lastSynchronisationDate) && (
                        (nextStateChangeDate != null && nextStateChangeDate.equals(that.nextStateChangeDate)) ||
                        (nextStateChangeDate == null && that.nextStateChangeDate == null)
                )
        );
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the five ints and accepts a null nextStateChangeDate, covering
        // exactly the fields that equals compares.
        return Objects.hash(active, inactive, notYetValid, finalState, unsupported, lastSynchronisationDate, nextStateChangeDate);
    }

    public int getActive() {
        return active;
    }

    public int getFinalState() {
        return finalState;
    }

    public int getInactive() {
        return inactive;
    }

    @Nonnull
    public Date getLastSynchronisationDate() {
        return lastSynchronisationDate;
    }

    @Nullable
    public Date getNextStateChangeDate() {
        return nextStateChangeDate;
    }

    public int getNotYetValid() {
        return notYetValid;
    }

    public int getUnsupported() {
        return unsupported;
    }
}
