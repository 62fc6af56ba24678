/*
 * Records the outcome of one payment. It holds the amount, merchantReference, pspReference,
 * pspType, a status, and a confirmation for either a new card or a saved card. All seven fields
 * are fixed at construction and any of them may be null. equals and hashCode handle null for each
 * field by hand, so a reference built from partial data can still be compared and hashed.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

public class PaymentReference {
    final private Price amount;
    final private String merchantReference;
    final private NewCardConfirmation newCard;
    final private String pspReference;
    final private String pspType;
    final private SavedCardConfirmation savedCard;
    final private String status;

    /**
     * No argument is checked; nulls are stored as given and later handled by equals and hashCode.
     */
    public PaymentReference(
        Price amount,
        String merchantReference,
        NewCardConfirmation newCard,
        String pspReference,
        String pspType,
        SavedCardConfirmation savedCard,
        String status
    ) {
        this.amount = amount;
        this.merchantReference = merchantReference;
        this.newCard = newCard;
        this.pspReference = pspReference;
        this.pspType = pspType;
        this.savedCard = savedCard;
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PaymentReference that = (PaymentReference) o;

        // Each check treats two nulls as equal and a null against a non-null as unequal. Fields
        // are checked in declaration order, returning false at the first one that differs.
        if (amount != null ? !amount.equals(that.amount) : that.amount != null) {
            return false;
        }
        if (merchantReference != null ? !merchantReference.equals(that.merchantReference) : that.merchantReference != null) {
            return false;
        }
        if (newCard != null ? !newCard.equals(that.newCard) : that.newCard != null) {
            return false;
        }
        if (pspReference != null ? !pspReference.equals(that.pspReference) : that.pspReference != null) {
            return false;
        }
        if (pspType != null ? !pspType.equals(that.pspType) : that.pspType != null) {
            return false;
        }
        if (savedCard != null ? !savedCard.equals(that.savedCard) : that.savedCard != null) {
            return false;
        }
        // The last field returns its comparison directly instead of through another if.
        return status != null ? status.equals(that.status) : that.status == null;
    }

    @Override
    public int hashCode() {
        // A null field contributes 0, and each later step multiplies the running value by 31
        // before adding. With only amount set to a hash h the result is h * 31^6; with every field
        // null it is 0.
        int result = amount != null ? amount.hashCode() : 0;
        result = 31 * result + (merchantReference != null ? merchantReference.hashCode() : 0);
        result = 31 * result + (newCard != null ? newCard.hashCode() : 0);
        result = 31 * result + (pspReference != null ? pspReference.hashCode() : 0);
        result = 31 * result + (pspType != null ? pspType.hashCode() : 0);
        result = 31 * result + (savedCard != null ? savedCard.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        return result;
    }

    public Price getAmount() {
        return amount;
    }

    public String getMerchantReference() {
        return merchantReference;
    }

    public NewCardConfirmation getNewCard() {
        return newCard;
    }

    public String getPspReference() {
        return pspReference;
    }

    public String getPspType() {
        return pspType;
    }

    public SavedCardConfirmation getSavedCard() {
        return savedCard;
    }

    public String getStatus() {
        return status;
    }
}
