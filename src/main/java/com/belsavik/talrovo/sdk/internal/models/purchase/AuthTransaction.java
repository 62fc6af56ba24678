/*
 * Records one transaction inside an AuthResponse: a required status and amount, plus an optional
 * approval code, funding source, merchant reference, and new-card or saved-card details. Values
 * are fixed at construction and compared by value across all seven fields.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AuthTransaction {
    @Nonnull
    private final String status;
    @Nonnull
    private final Price amount;
    @Nullable
    private final String approvalCode;
    @Nullable
    private final String fundingSource;
    @Nullable
    private final String merchantReference;
    @Nullable
    private final NewCardResponse newCard;
    @Nullable
    private final SavedCardResponse savedCard;

    /**
     * Only status and amount are required, and the other five may each be null independently. The
     * constructor checks neither group, so newCard and savedCard can both be set or both be
     * absent.
     */
    public AuthTransaction(@Nonnull String status,
                           @Nonnull Price amount,
                           @Nullable String approvalCode,
                           @Nullable String fundingSource,
                           @Nullable String merchantReference,
                           @Nullable NewCardResponse newCard,
                           @Nullable SavedCardResponse savedCard) {
        this.status = status;
        this.amount = amount;
        this.approvalCode = approvalCode;
        this.fundingSource = fundingSource;
        this.merchantReference = merchantReference;
        this.newCard = newCard;
        this.savedCard = savedCard;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AuthTransaction that = (AuthTransaction) o;

        // Every field goes through Objects.equals, so nulls are matched safely. Two transactions
        // differ if one has newCard set and the other leaves it null. NewCardResponse and
        // SavedCardResponse supply their own equality.
        return (Objects.equals(this.status, that.status)
                && Objects.equals(this.amount, that.amount)
                && Objects.equals(this.approvalCode, that.approvalCode)
                && Objects.equals(this.fundingSource, that.fundingSource)
                && Objects.equals(this.merchantReference, that.merchantReference)
                && Objects.equals(this.newCard, that.newCard)
                && Objects.equals(this.savedCard, that.savedCard));
    }

    @Override
    public int hashCode() {
        // Covers the same seven fields as equals, in the same order. Any new field belongs in both
        // methods.
        return Objects.hash(
                status,
                amount,
                approvalCode,
                fundingSource,
                merchantReference,
                newCard,
                savedCard
        );
    }

    @Nonnull
    public Price getAmount() {
        return amount;
    }

    @Nullable
    public String getApprovalCode() {
        return approvalCode;
    }

    @Nullable
    public String getFundingSource() {
        return fundingSource;
    }

    @Nullable
    public String getMerchantReference() {
        return merchantReference;
    }

    @Nullable
    public NewCardResponse getNewCard() {
        return newCard;
    }

    @Nullable
    public SavedCardResponse getSavedCard() {
        return savedCard;
    }

    @Nonnull
    public String getStatus() {
        return status;
    }
}
