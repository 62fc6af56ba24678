/*
 * Mutable pair of optional Long timestamps, a start and an end, with value equality over both;
 * nothing ties the two together, so the end may hold a smaller value than the start.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Objects;

public class ValidityPeriod {

    private Long validFromTimestamp;
    private Long validToTimestamp;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ValidityPeriod that = (ValidityPeriod) o;
        return Objects.equals(validFromTimestamp, that.validFromTimestamp)
                && Objects.equals(validToTimestamp, that.validToTimestamp);
    }

    @Override
    public int hashCode() {
        // With both fields null, Objects.hash gives 31 * (31 * 1 + 0) + 0 = 961, not 0.
        return Objects.hash(validFromTimestamp, validToTimestamp);
    }

    public Long getValidFromTimestamp() {
        return validFromTimestamp;
    }

    public Long getValidToTimestamp() {
        return validToTimestamp;
    }

    public void setValidFromTimestamp(Long validFromTimestamp) {
        this.validFromTimestamp = validFromTimestamp;
    }

    public void setValidToTimestamp(Long validToTimestamp) {
        this.validToTimestamp = validToTimestamp;
    }
}
