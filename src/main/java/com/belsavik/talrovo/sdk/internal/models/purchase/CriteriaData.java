/*
 * Pairs a step id with a value of any type, both nullable, and compares instances by both.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

public class CriteriaData {
    private final String stepId;
    private final Object value;

    public CriteriaData(final String stepId, final Object value) {
        this.stepId = stepId;
        this.value = value;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final CriteriaData that = (CriteriaData) o;

        // A null stepId matches only another null stepId. The value is then compared with its own
        // equals, so an array value is equal only to the same array object.
        if (stepId != null ? !stepId.equals(that.stepId) : that.stepId != null) {
            return false;
        }
        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        // With both fields null the result is 31 * 0 + 0 = 0.
        int result = stepId != null ? stepId.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    public String getStepId() {
        return stepId;
    }

    public Object getValue() {
        return value;
    }
}
