/*
 * Copies three optional values from an AdditionalInfo once, at construction, and exposes them
 * through getters. equals and hashCode use all three, so two instances built from infos with the
 * same name and counts are equal.
 */
package com.belsavik.talrovo.sdk.models.account;

import com.belsavik.talrovo.sdk.internal.models.account.AdditionalInfo;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * What the broker says about moving an account to this device: the device it is assigned to, how
 * many changes remain and in how many days the next change is allowed.
 */
public class DeviceSwitchInformation {

    @Nullable
    private final String assignedDeviceName;
    @Nullable
    private final Integer remainingChanges;
    @Nullable
    private final Integer nextChangeAvailableInDays;

    /**
     * Keeps only the returned String and Integer values, which are immutable, so later changes to
     * the AdditionalInfo do not reach this object. A null info throws NullPointerException on the
     * first getter call.
     */
    public DeviceSwitchInformation(@Nonnull final AdditionalInfo additionalInfo) {
        this.assignedDeviceName = additionalInfo.getAssignedDeviceName();
        this.remainingChanges = additionalInfo.getRemainingChanges();
        this.nextChangeAvailableInDays = additionalInfo.getNextChangeAvailableInDays();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final DeviceSwitchInformation that = (DeviceSwitchInformation) o;
        // Objects.equals counts two nulls as equal, so instances with a null name, 2 remaining
        // changes and null days on both sides match.
        return Objects.equals(assignedDeviceName, that.assignedDeviceName)
                && Objects.equals(remainingChanges, that.remainingChanges)
                && Objects.equals(nextChangeAvailableInDays, that.nextChangeAvailableInDays);
    }

    @Override
    public int hashCode() {
        return Objects.hash(assignedDeviceName, remainingChanges, nextChangeAvailableInDays);
    }

    @Nullable
    public String getAssignedDeviceName() {
        return assignedDeviceName;
    }

    @Nullable
    public Integer getNextChangeAvailableInDays() {
        return nextChangeAvailableInDays;
    }

    @Nullable
    public Integer getRemainingChanges() {
        return remainingChanges;
    }
}
