/*
 * Holds a cardholder name, first six and last four strings and an approval code as one value,
 * compared and hashed field by field.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

public class NewCardConfirmation {

    private final String cardholderName;

    private final String firstSix;

    private final String lastFour;

    private final String approvalCode;

    /**
     * No field is annotated or checked, so any of the four may be null. All four parameters are
     * Strings, so the compiler does not check their order.
     */
    public NewCardConfirmation(
        final String cardholderName,
        final String firstSix,
        final String lastFour,
        final String approvalCode
    ) {
        this.cardholderName = cardholderName;
        this.firstSix = firstSix;
        this.lastFour = lastFour;
        this.approvalCode = approvalCode;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final NewCardConfirmation that = (NewCardConfirmation) o;
        // Each check returns false at the first field that differs, and a null field matches only
        // a null in the other object.
        if (cardholderName != null ? !cardholderName.equals(that.cardholderName) : that.cardholderName != null) {
            return false;
        }
        if (firstSix != null ? !firstSix.equals(that.firstSix) : that.firstSix != null) {
            return false;
        }
        if (lastFour != null ? !lastFour.equals(that.lastFour) : that.lastFour != null) {
            return false;
        }
        return approvalCode != null ? approvalCode.equals(that.approvalCode) : that.approvalCode == null;
    }

    @Override
    public int hashCode() {
        // Follows the 31 * result + hash pattern with 0 for null, so an instance with all four
        // fields null hashes to 0.
        int result = cardholderName != null ? cardholderName.hashCode() : 0;
        result = 31 * result + (firstSix != null ? firstSix.hashCode() : 0);
        result = 31 * result + (lastFour != null ? lastFour.hashCode() : 0);
        result = 31 * result + (approvalCode != null ? approvalCode.hashCode() : 0);
        return result;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public String getFirstSix() {
        return firstSix;
    }

    public String getLastFour() {
        return lastFour;
    }
}
