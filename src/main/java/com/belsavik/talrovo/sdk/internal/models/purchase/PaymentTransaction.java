/*
 * Holds the details of one payment transaction. These are the amount, cardType, fundingSource, the
 * references and pspType, postCode, backAccountNumber, an optional 3-D Secure challenge response,
 * confirmation for a new or saved card, and a status. The twelve fields are set once in the
 * constructor and none is checked for null. equals and hashCode compare all of them through
 * java.util.Objects, so null fields are tolerated throughout.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

public class PaymentTransaction {
    final private Price amount;
    final private String backAccountNumber;
    final private String cardType;
    final private String fundingSource;
    final private String merchantReference;
    final private NewCardConfirmation newCard;
    /**
     * Part of equality like every other field, so two transactions alike except for the challenge
     * response are unequal.
     */
    final private Pay3DSChallengeResponse pay3DSChallengeResponse;
    final private String postCode;
    final private String pspReference;
    final private String pspType;
    final private SavedCardConfirmation savedCard;
    final private String status;

    /**
     * Parameters follow field declaration order exactly and most are Strings, so swapping two
     * adjacent String arguments still compiles but stores the values in the wrong fields.
     */
    public PaymentTransaction(
        Price amount,
        String backAccountNumber,
        String cardType,
        String fundingSource,
        String merchantReference,
        NewCardConfirmation newCard,
        Pay3DSChallengeResponse pay3DSChallengeResponse,
        String postCode,
        String pspReference,
        String pspType,
        SavedCardConfirmation savedCard,
        String status
    ) {
        this.amount = amount;
        this.backAccountNumber = backAccountNumber;
        this.cardType = cardType;
        this.fundingSource = fundingSource;
        this.merchantReference = merchantReference;
        this.newCard = newCard;
        this.pay3DSChallengeResponse = pay3DSChallengeResponse;
        this.postCode = postCode;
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
        PaymentTransaction that = (PaymentTransaction) o;
        // Objects.equals makes two nulls equal. Fields are checked in declaration order, and the
        // && chain stops at the first mismatch.
        return Objects.equals(amount, that.amount)
                && Objects.equals(backAccountNumber, that.backAccountNumber)
                && Objects.equals(cardType, that.cardType)
                && Objects.equals(fundingSource, that.fundingSource)
                && Objects.equals(merchantReference, that.merchantReference)
                && Objects.equals(newCard, that.newCard)
                && Objects.equals(pay3DSChallengeResponse, that.pay3DSChallengeResponse)
                && Objects.equals(postCode, that.postCode)
                && Objects.equals(pspReference, that.pspReference)
                && Objects.equals(pspType, that.pspType)
                && Objects.equals(savedCard, that.savedCard)
                && Objects.equals(status, that.status);
    }

    @Override
    public int hashCode() {
        // Objects.hash starts at 1 and folds in each field as 31 * result + hash, with null as 0.
        // Any field added to equals must also be added here so equal transactions keep equal
        // hashes.
        return Objects.hash(
            amount,
            backAccountNumber,
            cardType,
            fundingSource,
            merchantReference,
            newCard,
            pay3DSChallengeResponse,
            postCode,
            pspReference,
            pspType,
            savedCard,
            status
        );
    }

    public Price getAmount() {
        return amount;
    }

    public String getBackAccountNumber() {
        return backAccountNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getFundingSource() {
        return fundingSource;
    }

    public String getMerchantReference() {
        return merchantReference;
    }

    public NewCardConfirmation getNewCard() {
        return newCard;
    }

    public Pay3DSChallengeResponse getPay3DSChallengeResponse() {
        return pay3DSChallengeResponse;
    }

    public String getPostCode() {
        return postCode;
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
