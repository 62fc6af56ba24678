/*
 * Immutable snapshot of three nullable activation values, a count and two timestamps, all fixed at
 * construction with no setters. Equality and hashing are written out by hand field by field, and
 * two nulls in the same field count as equal.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

public class CriticalTicketDetails {
    private final Long activationStartTimestamp;
    private final Integer activationsCount;
    private final Long firstActivationTimestamp;

    /**
     * Parameter order (count, start, first) differs from field declaration order, so callers must
     * pass the count first.
     */
    public CriticalTicketDetails(final Integer activationsCount,
                                 final Long activationStartTimestamp,
                                 final Long firstActivationTimestamp) {
        this.activationStartTimestamp = activationStartTimestamp;
        this.activationsCount = activationsCount;
        this.firstActivationTimestamp = firstActivationTimestamp;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        final CriticalTicketDetails that = (CriticalTicketDetails) o;

        // Each ternary compares with equals when this side is non-null, and otherwise requires the
        // other side to be null too.
        if (activationsCount != null ? !activationsCount.equals(that.activationsCount) : that.activationsCount != null) {
            return false;
        }
        if (activationStartTimestamp != null ? !activationStartTimestamp.equals(that.activationStartTimestamp) : that.activationStartTimestamp != null) {
            return false;
        }
        return firstActivationTimestamp != null ? firstActivationTimestamp.equals(that.firstActivationTimestamp) : that.firstActivationTimestamp == null;

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold with 0 for null: count 2 with both timestamps null gives 2,
        // then 31*2=62, then 31*62=1922.
        int result = activationsCount != null ? activationsCount.hashCode() : 0;
        result = 31 * result + (activationStartTimestamp != null ? activationStartTimestamp.hashCode() : 0);
        result = 31 * result + (firstActivationTimestamp != null ? firstActivationTimestamp.hashCode() : 0);
        return result;
    }


    public Long getActivationStartTimestamp() {
        return activationStartTimestamp;
    }

    public Integer getActivationsCount() {
        return activationsCount;
    }

    public Long getFirstActivationTimestamp() {
        return firstActivationTimestamp;
    }
}
