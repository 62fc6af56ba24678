/*
 * Holds the payment choices offered for a purchase. These are flags for 3-D Secure and stored
 * value support, an optional new-card option, saved cards, web options, stored value and split
 * details, Apple Pay networks, a Google Pay option and cash options. The constructor takes every
 * part at once, equals and hashCode compare all eleven fields, and getters hand the parts back.
 * Only the 3-D Secure flag can change after construction, through setSupports3ds.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.CashPaymentOptionInternal;
import com.belsavik.talrovo.sdk.models.purchase.Card;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentOption;
import com.belsavik.talrovo.sdk.models.purchase.SplitPaymentOptions;
import com.belsavik.talrovo.sdk.models.purchase.WebPaymentOption;
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PaymentOptionsInternal {
    /**
     * Left non-final so setSupports3ds can change it. Because equals and hashCode both read it,
     * changing it on an instance already held in a hash-based set or map leaves that entry filed
     * under its old hash.
     */
    private boolean supports3ds;
    final private boolean supportsStoredValue;
    /**
     * Deprecated, yet still compared in equals and mixed into hashCode, so two instances that
     * differ only in this flag are unequal.
     */
    @Deprecated
    final private boolean canSave;
    /**
     * Null when no new-card option is offered; equals uses Objects.equals here, so two nulls count
     * as equal.
     */
    @Nullable
    final private NewCardPaymentOption newCardPaymentOption;
    @Nonnull
    final private List<Card> savedCards;
    @Nonnull
    final private List<WebPaymentOption> webPaymentOptions;
    @Nullable
    final private StoredValueInfo storedValueInfo;
    @Nullable
    final private SplitPaymentOptions splitPaymentOptions;
    @Nonnull
    final private List<String> applePaySupportedNetworks;
    @Nullable
    final private GooglePayPaymentOptionInternal googlePayPaymentOptionInternal;
    @Nonnull
    final private List<CashPaymentOptionInternal> cashPaymentOptions;

    /**
     * Argument order differs from field order: canSave comes first, ahead of supports3ds.
     * savedCards, webPaymentOptions and applePaySupportedNetworks go through
     * ImmutableLists.copyOf, while cashPaymentOptions is kept as the reference passed in, so
     * changes the caller later makes to that list show through here.
     */
    public PaymentOptionsInternal(
        boolean canSave,
        boolean supports3ds,
        boolean supportsStoredValue,
        @Nullable NewCardPaymentOption newCardPaymentOption,
        @Nonnull List<Card> savedCards,
        @Nonnull List<WebPaymentOption> webPaymentOptions,
        @Nullable StoredValueInfo storedValueInfo,
        @Nullable SplitPaymentOptions splitPaymentOptions,
        @Nonnull List<String> applePaySupportedNetworks,
        @Nullable GooglePayPaymentOptionInternal googlePayPaymentOptionInternal,
        @Nonnull List<CashPaymentOptionInternal> cashPaymentOptions
    ) {
        this.canSave = canSave;
        this.supports3ds = supports3ds;
        this.supportsStoredValue = supportsStoredValue;
        this.newCardPaymentOption = newCardPaymentOption;
        this.savedCards = ImmutableLists.copyOf(savedCards);
        this.webPaymentOptions = ImmutableLists.copyOf(webPaymentOptions);
        this.storedValueInfo = storedValueInfo;
        this.splitPaymentOptions = splitPaymentOptions;
        this.applePaySupportedNetworks = ImmutableLists.copyOf(applePaySupportedNetworks);
        this.googlePayPaymentOptionInternal = googlePayPaymentOptionInternal;
        this.cashPaymentOptions = cashPaymentOptions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PaymentOptionsInternal that = (PaymentOptionsInternal) o;
        // Compares the three boolean flags with == first, then every object field with
        // Objects.equals, which treats two nulls as equal and otherwise defers to the field's own
        // equals; list fields compare element by element in order.
        return supports3ds == that.supports3ds
                && supportsStoredValue == that.supportsStoredValue
                && canSave == that.canSave
                && Objects.equals(newCardPaymentOption, that.newCardPaymentOption)
                && Objects.equals(savedCards, that.savedCards)
                && Objects.equals(webPaymentOptions, that.webPaymentOptions)
                && Objects.equals(storedValueInfo, that.storedValueInfo)
                && Objects.equals(splitPaymentOptions, that.splitPaymentOptions)
                && Objects.equals(applePaySupportedNetworks, that.applePaySupportedNetworks)
                && Objects.equals(googlePayPaymentOptionInternal, that.googlePayPaymentOptionInternal)
                && Objects.equals(cashPaymentOptions, that.cashPaymentOptions);
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, so equal instances give equal
        // hashes; the booleans are boxed, and null parts count as 0. A field added to equals must
        // be added here too.
        return Objects.hash(
            supports3ds,
            supportsStoredValue,
            canSave,
            newCardPaymentOption,
            savedCards,
            webPaymentOptions,
            storedValueInfo,
            splitPaymentOptions,
            applePaySupportedNetworks,
            googlePayPaymentOptionInternal,
            cashPaymentOptions
        );
    }

    @Deprecated
    public boolean canSave() {
        return canSave;
    }

    @Nonnull
    public List<String> getApplePaySupportedNetworks() {
        return applePaySupportedNetworks;
    }

    @Nonnull
    public List<CashPaymentOptionInternal> getCashPaymentOptions() {
        return cashPaymentOptions;
    }

    @Nullable
    public GooglePayPaymentOptionInternal getGooglePayPaymentOptionInternal() {
        return googlePayPaymentOptionInternal;
    }

    @Nullable
    public NewCardPaymentOption getNewCardPaymentOption() {
        return newCardPaymentOption;
    }

    @Nonnull
    public List<Card> getSavedCards() {
        return savedCards;
    }

    @Nullable
    public SplitPaymentOptions getSplitPaymentOptions() {
        return splitPaymentOptions;
    }

    @Nullable
    public StoredValueInfo getStoredValueInfo() {
        return storedValueInfo;
    }

    @Nonnull
    public List<WebPaymentOption> getWebPaymentOptions() {
        return webPaymentOptions;
    }

    /**
     * The only mutator; see the note on the supports3ds field about instances kept in hash-based
     * collections.
     */
    public void setSupports3ds(boolean supports3ds) {
        this.supports3ds = supports3ds;
    }

    public boolean supports3ds() {
        return supports3ds;
    }

    public boolean supportsStoredValue() {
        return supportsStoredValue;
    }
}
