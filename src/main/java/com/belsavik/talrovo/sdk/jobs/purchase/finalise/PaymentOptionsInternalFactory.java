/*
 * Condenses a flat list of payment options, each tagged by a type string, into one
 * PaymentOptionsInternal value. A single pass over the list sets flags and picks out per-type
 * data: new card rules, tokenized cards, web and cash sub-items, the split minimum, the stored
 * value balance, Apple Pay networks and the Google Pay setup. A second step builds the saved card
 * list through CardListFactory, using the new card option's field rules when one was seen. Types
 * are matched by exact, case-sensitive string equality. An option whose type matches none of them
 * only contributes its 3DS and save flags.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise;

import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.GooglePayPaymentOptionInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionSubitem;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.CashPaymentOptionInternal;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentOption;
import com.belsavik.talrovo.sdk.models.purchase.SplitPaymentOptions;
import com.belsavik.talrovo.sdk.models.purchase.WebPaymentOption;
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PaymentOptionsInternalFactory {
    @Nonnull
    private final CardListFactory cardListFactory;

    public PaymentOptionsInternalFactory(
        @Nonnull final CardListFactory cardListFactory) {
        this.cardListFactory = cardListFactory;
    }

    @Nonnull
    public PaymentOptionsInternal create(
        @Nonnull final List<PaymentOption> paymentOptions,
        final boolean isLoggedIn) {
        // Passes a null cash currency code, which disables the CASH branch, so callers of this
        // overload always get an empty cash option list.
        return this.create(paymentOptions, isLoggedIn, null);
    }

    @Nonnull
    public PaymentOptionsInternal create(
        @Nonnull final List<PaymentOption> paymentOptions,
        final boolean isLoggedIn,
        @Nullable final String cashCurrencyCode) {
        // Single-value results are overwritten as the loop goes, so if the list holds two options
        // of the same type (two NEW_CARDS, say) the last one wins. The web and cash lists instead
        // accumulate across all matching options.
        boolean isSvaSaveable = false;
        boolean supports3ds = false;
        boolean hasStoredValue = false;
        NewCardPaymentOption newCardPaymentOption = null;
        PaymentOption tokenizedCardsPaymentOption = null;
        final List<WebPaymentOption> webPaymentOptions = new ArrayList<>();
        StoredValueInfo storedValueInfo = null;
        List<String> applePayNetworks = new ArrayList<>();
        GooglePayPaymentOptionInternal googlePayPaymentOptionInternal = null;
        final List<CashPaymentOptionInternal> cashPaymentOptions = new ArrayList<>();
        SplitPaymentOptions splitPaymentOptions = null;

        for (final PaymentOption option : paymentOptions) {
            // supports3ds and isSvaSaveable only ever go from false to true: any one option of any
            // type that reports the feature sets them, and nothing resets them.
            if (option.supports3ds()) {
                supports3ds = true;
            }

            if (option.getType().equals("NEW_CARDS")) {
                newCardPaymentOption = new NewCardPaymentOption(option.getCountriesRequiringState(),
                    option.getRequiredFields(),
                    option.isAbleToSave());
            }

            if (option.getType().equals("SVA")) {
                hasStoredValue = true;
            }

            // This checks every option, not only SVA ones, so a NEW_CARDS option whose
            // isAbleToSave is true also sets isSvaSaveable.
            if (option.isAbleToSave()) {
                isSvaSaveable = true;
            }

            if (option.getType().equals("TOKENIZED_CARDS")) {
                tokenizedCardsPaymentOption = option;
            }

            if (option.getType().equals("WEBPAYMENTS")) {
                webPaymentOptions.addAll(convertPaymentOptionSubitemListToWebPaymentOptionList(option.getItems()));
            }

            if (option.getType().equals("SPLIT_PAYMENT")) {
                final long minSplitAmount = option.getMinSplitAmount();
                splitPaymentOptions = new SplitPaymentOptions(minSplitAmount);
            }

            // A stored value balance is exposed only to logged-in users, and only when the SVA
            // option carries pots. The balance is the primary pot's amount and currency, so a
            // primary pot of 1250 in GBP gives Money(1250, GBP), paired with the option's health
            // status.
            if (isLoggedIn
                    && option.getType().equals("SVA")
                    && option.getStoredValuePots() != null) {

                final Money svaBalance = new Money(
                        option.getStoredValuePots().getPrimary().getAmount(),
                        option.getStoredValuePots().getPrimary().getCurrencyCode());

                storedValueInfo = new StoredValueInfo(svaBalance, option.getStoredValueHealthStatus());
            }

            if (option.getType().equals("APPLE_PAY")) {
                applePayNetworks = option.getNetworks();
            }

            // Google Pay is offered only when the gateway and merchant id are present and both the
            // network and method lists are non-empty. Otherwise googlePayPaymentOptionInternal
            // stays null.
            if (option.getType().equals("GOOGLE_PAY")
                && option.getGateway() != null && option.getGatewayMerchantId() != null
                && !option.getNetworks().isEmpty() && !option.getMethods().isEmpty()) {

                googlePayPaymentOptionInternal =
                    new GooglePayPaymentOptionInternal(
                        option.getGateway(),
                        option.getGatewayMerchantId(),
                        option.getNetworks(),
                        option.getMethods());
            }

            // Cash sub-items are converted only when a currency code was supplied, because their
            // limits are turned into Money using that code.
            if (cashCurrencyCode != null && option.getType().equals("CASH")) {
                cashPaymentOptions.addAll(convertPaymentOptionSubItemListToCashPaymentOptionInternalList(
                        option.getItems(),
                        cashCurrencyCode));
            }
        }

        // Without a TOKENIZED_CARDS option the card list stays empty.
        List cards = new ArrayList<>();
        if (tokenizedCardsPaymentOption != null) {
            // These defaults apply when no NEW_CARDS option was seen: saved cards are then built
            // with no required fields and no countries requiring a state. The position of the
            // NEW_CARDS option in the list does not matter, because these values are read after
            // the loop.
            List<String> requiredFields = Collections.emptyList();
            Map<String, List<String>> countriesRequiringState = Collections.emptyMap();

            if (newCardPaymentOption != null) {
                requiredFields = newCardPaymentOption.getRequiredFields();
                countriesRequiringState = newCardPaymentOption.getCountriesRequiringState();
            }

            cards = cardListFactory.create(
                tokenizedCardsPaymentOption.getCards(),
                requiredFields,
                tokenizedCardsPaymentOption.getEditableFields(),
                countriesRequiringState);
        }

        return new PaymentOptionsInternal(
            isSvaSaveable,
            supports3ds,
            hasStoredValue,
            newCardPaymentOption,
            cards,
            webPaymentOptions,
            storedValueInfo,
            splitPaymentOptions,
            applePayNetworks,
            googlePayPaymentOptionInternal,
            cashPaymentOptions);
    }

    @Nonnull
    private List<WebPaymentOption> convertPaymentOptionSubitemListToWebPaymentOptionList(@Nonnull final List<PaymentOptionSubitem> paymentOptionSubitemList) {
        final List<WebPaymentOption> webPaymentOptions = new ArrayList<>();

        for(final PaymentOptionSubitem paymentOptionSubitem : paymentOptionSubitemList) {
            webPaymentOptions.add(convertPaymentOptionSubitemToWebPaymentOption(paymentOptionSubitem));
        }

        return webPaymentOptions;
    }

    @Nonnull
    private WebPaymentOption convertPaymentOptionSubitemToWebPaymentOption(@Nonnull final PaymentOptionSubitem paymentOptionSubitem) {
        // Label, type and url go through StringUtils.getNonNullString, while the session id is
        // passed on unchanged.
        return new WebPaymentOption(
                StringUtils.getNonNullString(paymentOptionSubitem.getLabel()),
                paymentOptionSubitem.getSessionId(),
                StringUtils.getNonNullString(paymentOptionSubitem.getType()),
                StringUtils.getNonNullString(paymentOptionSubitem.getUrl()));
    }

    @Nonnull
    private List<CashPaymentOptionInternal> convertPaymentOptionSubItemListToCashPaymentOptionInternalList(
            @Nonnull final List<PaymentOptionSubitem> paymentOptionSubItemList,
            @Nonnull final String cashCurrencyCode) {
        final List<CashPaymentOptionInternal> cashPaymentOptions = new ArrayList<>();

        for(final PaymentOptionSubitem paymentOptionSubitem : paymentOptionSubItemList) {
            // Both limits are read with longValue, so each must be present, and both are paired
            // with the supplied currency. For example, limits 500 and 20000 with code USD become
            // Money(500, USD) and Money(20000, USD). Biller id, UPC and url are passed on
            // unchanged.
            cashPaymentOptions.add(new CashPaymentOptionInternal(
                    StringUtils.getNonNullString(paymentOptionSubitem.getType()),
                    new Money(paymentOptionSubitem.getLowerLimit().longValue(), cashCurrencyCode),
                    new Money(paymentOptionSubitem.getUpperLimit().longValue(), cashCurrencyCode),
                    paymentOptionSubitem.getBillerId(),
                    paymentOptionSubitem.getUpc(),
                    paymentOptionSubitem.getUrl()));
        }

        return cashPaymentOptions;
    }
}
