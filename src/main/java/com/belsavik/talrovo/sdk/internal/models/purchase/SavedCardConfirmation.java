/*
 * Immutable record of four optional strings for a saved card: approvalCode, cardholderName,
 * firstSix and lastFour. Any of them may be null. equals compares all four with Objects.equals, so
 * two confirmations with every field null are equal and share one hash.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nullable;

public class SavedCardConfirmation {

    @Nullable private final String approvalCode;
    @Nullable private final String cardholderName;
    @Nullable private final String firstSix;
    @Nullable private final String lastFour;

    public SavedCardConfirmation(@Nullable final String approvalCode,
                                 @Nullable final String cardholderName,
                                 @Nullable final String firstSix,
                                 @Nullable final String lastFour) {
        this.approvalCode = approvalCode;
        this.cardholderName = cardholderName;
        this.firstSix = firstSix;
        this.lastFour = lastFour;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final SavedCardConfirmation that = (SavedCardConfirmation) o;
        // Every field goes through Objects.equals, so a field that is null on one side and set on
        // the other makes the two confirmations unequal without throwing.
        return Objects.equals(approvalCode, that.approvalCode) &&
                Objects.equals(cardholderName, that.cardholderName) &&
                Objects.equals(firstSix, that.firstSix) &&
                Objects.equals(lastFour, that.lastFour);
    }

    @Override
    public int hashCode() {
        // With all four fields null, Objects.hash starts at 1 and multiplies by 31 once per
        // element, giving 31^4 = 923521.
        return Objects.hash(approvalCode, cardholderName, firstSix, lastFour);
    }

    @Nullable
    public String getApprovalCode() {
        return approvalCode;
    }

    @Nullable
    public String getCardholderName() {
        return cardholderName;
    }

    @Nullable
    public String getFirstSix() {
        return firstSix;
    }

    @Nullable
    public String getLastFour() {
        return lastFour;
    }
}
