/*
 * Mutable bean for the device assignment details nested in a login result; each field starts null
 * and is filled by setters, and equality and hashing cover all five fields.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import java.util.Objects;

/**
 * Device assignment details of a login result: the device the account is assigned to, the changes
 * left and the policy that limits them.
 */
public class AdditionalInfo {

    private String assignedDeviceName;
    /**
     * Boxed Integer, so an absent value stays null and is not confused with zero.
     */
    private Integer remainingChanges;
    private String assignedDeviceAppId;
    /**
     * Boxed like remainingChanges, so absent and zero remain distinct.
     */
    private Integer nextChangeAvailableInDays;
    /**
     * Compared through Policy's own equals in equals below.
     */
    private Policy policy;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison, so a subclass instance never equals this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final AdditionalInfo that = (AdditionalInfo) o;
        // Objects.equals treats two nulls as equal field by field, so two freshly made instances
        // are equal.
        return Objects.equals(assignedDeviceName, that.assignedDeviceName)
                && Objects.equals(remainingChanges, that.remainingChanges)
                && Objects.equals(assignedDeviceAppId, that.assignedDeviceAppId)
                && Objects.equals(nextChangeAvailableInDays, that.nextChangeAvailableInDays)
                && Objects.equals(policy, that.policy);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields as equals, so equal instances hash alike.
        return Objects.hash(assignedDeviceName, remainingChanges, assignedDeviceAppId,
                nextChangeAvailableInDays, policy);
    }

    public String getAssignedDeviceAppId() {
        return assignedDeviceAppId;
    }

    public String getAssignedDeviceName() {
        return assignedDeviceName;
    }

    public Integer getNextChangeAvailableInDays() {
        return nextChangeAvailableInDays;
    }

    /**
     * Returns the held Policy itself, not a copy.
     */
    public Policy getPolicy() {
        return policy;
    }

    public Integer getRemainingChanges() {
        return remainingChanges;
    }

    public void setAssignedDeviceAppId(final String assignedDeviceAppId) {
        this.assignedDeviceAppId = assignedDeviceAppId;
    }

    public void setAssignedDeviceName(final String assignedDeviceName) {
        this.assignedDeviceName = assignedDeviceName;
    }

    public void setNextChangeAvailableInDays(final Integer nextChangeAvailableInDays) {
        this.nextChangeAvailableInDays = nextChangeAvailableInDays;
    }

    public void setPolicy(final Policy policy) {
        this.policy = policy;
    }

    public void setRemainingChanges(final Integer remainingChanges) {
        this.remainingChanges = remainingChanges;
    }
}
