/*
 * Gathers the payment methods offered for a purchase: the supports3ds and stored-value flags, the
 * new-card option, saved cards, web payment options, stored-value info, split-payment options and
 * a GooglePayPaymentOption. It only holds values, with no setters. The constructor passes the two
 * lists through ImmutableLists.copyOf, and every field takes part in equals and hashCode.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;

import java.util.List;
import java.util.Objects;

public class PaymentOptions {
    private final boolean supports3ds;
    private final boolean supportsStoredValue;
    /**
     * Deprecated, yet the constructor still takes it first and equals and hashCode still include
     * it, so two options that differ only in this flag are unequal.
     */
    @Deprecated
    private final boolean canSave;
    /**
     * None of the object fields carry nullability annotations, and the constructor does not check
     * them, which is why equals uses Objects.equals for each one.
     */
    private final NewCardPaymentOption newCardPaymentOption;
    private final List<Card> savedCards;
    private final List<WebPaymentOption> webPaymentOptions;
    private final StoredValueInfo storedValueInfo;
    private final SplitPaymentOptions splitPaymentOptions;
    private final GooglePayPaymentOption googlePayPaymentOption;

    /**
     * Argument order differs from field order: canSave comes first, then supports3ds and
     * supportsStoredValue. Swapping any of the three booleans still compiles.
     */
    public PaymentOptions(
            final boolean canSave,
            final boolean supports3ds,
            final boolean supportsStoredValue,
            final NewCardPaymentOption newCardPaymentOption,
            final List<Card> savedCards,
            final List<WebPaymentOption> webPaymentOptions,
            final StoredValueInfo storedValueInfo,
            final SplitPaymentOptions splitPaymentOptions,
            final GooglePayPaymentOption googlePayPaymentOption
    ) {
        this.canSave = canSave;
        this.supports3ds = supports3ds;
        this.supportsStoredValue = supportsStoredValue;
        this.newCardPaymentOption = newCardPaymentOption;
        // savedCards and webPaymentOptions are stored as the results of ImmutableLists.copyOf, so
        // how a null list is handled is up to that helper.
        this.savedCards = ImmutableLists.copyOf(savedCards);
        this.webPaymentOptions = ImmutableLists.copyOf(webPaymentOptions);
        this.storedValueInfo = storedValueInfo;
        this.splitPaymentOptions = splitPaymentOptions;
        this.googlePayPaymentOption = googlePayPaymentOption;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final PaymentOptions that = (PaymentOptions) obj;
        return !(supports3ds != that.supports3ds
                || supportsStoredValue != that.supportsStoredValue
                || canSave != that.canSave
                || !Objects.equals(newCardPaymentOption, that.newCardPaymentOption)
                || !Objects.equals(savedCards, that.savedCards)
                || !Objects.equals(webPaymentOptions, that.webPaymentOptions)
                || !Objects.equals(storedValueInfo, that.storedValueInfo)
                || !Objects.equals(splitPaymentOptions, that.splitPaymentOptions)
                || !Objects.equals(googlePayPaymentOption, that.googlePayPaymentOption));
    }

    /**
     * Covers the same nine fields as equals, so equal instances always have equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                supports3ds,
                supportsStoredValue,
                canSave,
                newCardPaymentOption,
                savedCards,
                webPaymentOptions,
                storedValueInfo,
                splitPaymentOptions,
                googlePayPaymentOption
        );
    }

    @Deprecated
    public boolean canSave() {
        return canSave;
    }

    public GooglePayPaymentOption getGooglePayPaymentOption() {
        return googlePayPaymentOption;
    }

    public NewCardPaymentOption getNewCardPaymentOption() {
        return newCardPaymentOption;
    }

    public List<Card> getSavedCards() {
        return savedCards;
    }

    public SplitPaymentOptions getSplitPaymentOptions() {
        return splitPaymentOptions;
    }

    public StoredValueInfo getStoredValueInfo() {
        return storedValueInfo;
    }

    public List<WebPaymentOption> getWebPaymentOptions() {
        return webPaymentOptions;
    }

    public boolean supports3ds() {
        return supports3ds;
    }

    public boolean supportsStoredValue() {
        return supportsStoredValue;
    }
}
