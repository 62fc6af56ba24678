/*
 * Immutable set of payment methods available for a top-up: flags for 3-D Secure support, saving
 * (deprecated) and Google Pay support, a new-card option, and lists of saved cards, web payment
 * options and cash payment options. The constructor passes each list through ImmutableLists.copyOf
 * before storing it, and the getters return the stored values. equals and hashCode cover all seven
 * fields, using Objects.equals for the references so that null options compare equal.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.models.purchase.Card;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentOption;
import com.belsavik.talrovo.sdk.models.purchase.WebPaymentOption;

import java.util.List;
import java.util.Objects;

public class TopUpPaymentOptions {
    private final boolean supports3ds;
    /**
     * This deprecated flag is still stored and still part of equals and hashCode, so it affects
     * equality even when callers ignore it.
     */
    @Deprecated private final boolean canSave;
    private final NewCardPaymentOption newCardPaymentOption;
    private final List<Card> savedCards;
    private final List<WebPaymentOption> webPaymentOptions;
    private final List<CashPaymentOption> cashPaymentOptions;
    private final boolean supportsGooglePay;

    public TopUpPaymentOptions(
            final boolean supports3ds,
            final boolean canSave,
            final NewCardPaymentOption newCardPaymentOption,
            final List<Card> savedCards,
            final List<WebPaymentOption> webPaymentOptions,
            final List<CashPaymentOption> cashPaymentOptions,
            final boolean supportsGooglePay) {
        this.supports3ds = supports3ds;
        this.canSave = canSave;
        this.newCardPaymentOption = newCardPaymentOption;
        // All three lists are stored as ImmutableLists.copyOf returns them; whatever copyOf does
        // with a null or an already immutable list decides what the getters hand back.
        this.savedCards = ImmutableLists.copyOf(savedCards);
        this.webPaymentOptions = ImmutableLists.copyOf(webPaymentOptions);
        this.cashPaymentOptions = ImmutableLists.copyOf(cashPaymentOptions);
        this.supportsGooglePay = supportsGooglePay;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final TopUpPaymentOptions that = (TopUpPaymentOptions) o;
        // The primitive flags are compared first with ==, which is cheap and short-circuits before
        // the list comparisons.
        return supports3ds == that.supports3ds
                && canSave == that.canSave
                && supportsGooglePay == that.supportsGooglePay
                && Objects.equals(newCardPaymentOption, that.newCardPaymentOption)
                && Objects.equals(savedCards, that.savedCards)
                && Objects.equals(webPaymentOptions, that.webPaymentOptions)
                && Objects.equals(cashPaymentOptions, that.cashPaymentOptions);
    }

    @Override
    public int hashCode() {
        // The boolean fields are autoboxed for Objects.hash, and the set of fields matches the one
        // used in equals.
        return Objects.hash(
                supports3ds,
                canSave,
                newCardPaymentOption,
                savedCards,
                webPaymentOptions,
                cashPaymentOptions,
                supportsGooglePay);
    }

    @Deprecated
    public boolean canSave() {
        return canSave;
    }

    public List<CashPaymentOption> getCashPaymentOptions() {
        return cashPaymentOptions;
    }

    public NewCardPaymentOption getNewCardPaymentOption() {
        return newCardPaymentOption;
    }

    public List<Card> getSavedCards() {
        return savedCards;
    }

    public List<WebPaymentOption> getWebPaymentOptions() {
        return webPaymentOptions;
    }

    public boolean supports3ds() {
        return supports3ds;
    }

    public boolean supportsGooglePay() {
        return supportsGooglePay;
    }
}
