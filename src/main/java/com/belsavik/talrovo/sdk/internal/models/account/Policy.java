/*
 * Mutable pair of limits filled in by setters, with equality and hashing over both.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import java.util.Objects;

/**
 * The device change policy: at most maximumTimes changes within daysToCheck days.
 */
public class Policy {

    /**
     * Each field stays null until its setter is called, and a null field equals only another null.
     */
    private Integer daysToCheck;
    private Integer maximumTimes;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // With daysToCheck 30 and maximumTimes 2, another policy is equal only if it also holds 30
        // and 2.
        final Policy that = (Policy) o;
        return Objects.equals(daysToCheck, that.daysToCheck) && Objects.equals(maximumTimes, that.maximumTimes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(daysToCheck, maximumTimes);
    }

    public Integer getDaysToCheck() {
        return daysToCheck;
    }

    public Integer getMaximumTimes() {
        return maximumTimes;
    }

    public void setDaysToCheck(final Integer daysToCheck) {
        this.daysToCheck = daysToCheck;
    }

    public void setMaximumTimes(final Integer maximumTimes) {
        this.maximumTimes = maximumTimes;
    }
}
