/*
 * Holds an amount, a new card, a saved card and 3DS options. The single-card constructors set one
 * card field and leave the other null, and the PaymentModel constructor picks the field by runtime
 * type and rejects any other kind. Equality and hashing include all four fields.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentDataException;

import java.util.Objects;

public class Payment {

    private final NewCard card;
    private final SavedCard savedCard;
    private final Auth3DSOptions auth3DSOptions;
    private final Integer amount;

    /**
     * Takes both card kinds and stores them as given, so both cards can be set at once here.
     */
    public Payment(Integer amount, NewCard card, SavedCard savedCard, Auth3DSOptions auth3DSOptions) {
        this.amount = amount;
        this.card = card;
        this.savedCard = savedCard;
        this.auth3DSOptions = auth3DSOptions;
    }

    public Payment(Integer amount, NewCard card, Auth3DSOptions auth3DSOptions) {
        this.amount = amount;
        this.card = card;
        this.auth3DSOptions = auth3DSOptions;
        this.savedCard = null;
    }

    public Payment(Integer amount, SavedCard savedCard, Auth3DSOptions auth3DSOptions) {
        this.amount = amount;
        this.auth3DSOptions = auth3DSOptions;
        this.card = null;
        this.savedCard = savedCard;
    }

    /**
     * Dispatches on the runtime class: a NewCard fills card, a SavedCard fills savedCard, and any
     * other type throws PaymentDataException naming its class. paymentModel must be non-null,
     * because that message calls getClass on it.
     */
    public Payment(Integer amount, PaymentModel paymentModel, Auth3DSOptions auth3DSOptions) throws PaymentDataException {
        this.amount = amount;
        this.auth3DSOptions = auth3DSOptions;

        if (paymentModel instanceof NewCard) {
            this.card = (NewCard) paymentModel;
            this.savedCard = null;
        } else if (paymentModel instanceof SavedCard) {
            this.card = null;
            this.savedCard = (SavedCard) paymentModel;
        } else {
            throw new PaymentDataException("Unsupported payment with class " + paymentModel.getClass() + ".");
        }
    }

    /**
     * Unboxes the stored Integer, so it returns only when the amount given to the constructor was
     * non-null.
     */
    public int getAmount() {
        return amount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Payment payment = (Payment) o;
        return Objects.equals(amount, payment.amount) &&
                Objects.equals(card, payment.card) &&
                Objects.equals(savedCard, payment.savedCard) &&
                Objects.equals(auth3DSOptions, payment.auth3DSOptions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(amount, card, savedCard, auth3DSOptions);
    }

    public Auth3DSOptions getAuth3DSOptions() {
        return auth3DSOptions;
    }

    public NewCard getCard() {
        return card;
    }

    public SavedCard getSavedCard() {
        return savedCard;
    }
}
