/*
 * Checks payment input before a purchase or a card update and reports the first problem as a
 * failed JobResult carrying a PurchaseError code, or as a result with neither value nor error when
 * all checks pass. verifyPaymentData picks a path from the runtime type of PaymentData (new card,
 * saved card, Apple Pay, Google Pay) and takes its rules, required field names and the states
 * allowed per country, from PaymentOptionsInternal. verifyUpdateCardData takes the same kinds of
 * rules from the Card being edited. Every path except the saved-card one copies its input into the
 * nested CardData so that one verifyRequiredFields routine can serve them all. Checks run in a
 * fixed order and stop at the first failure, so that order decides which error a caller sees when
 * several fields are wrong.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.exception.helpers.LuhnAlgorithmException;
import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.ApplePayPaymentData;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.purchase.Card;
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentOption;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.UpdateCardData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class VerifyPaymentDataJob {

    /**
     * Keys matched by exact string equality against the required-field and editable-field lists
     * that come from payment options and cards.
     */
    private static final String ADDRESS_LINE_1 = "addressLine1";
    private static final String CARDHOLDER_NAME = "cardholderName";
    private static final String CARD_NUMBER = "cardNumber";
    private static final String CITY = "city";
    private static final String EXPIRY_DATE = "expiryDate";
    private static final String FIRST_NAME = "firstName";
    private static final String LAST_NAME = "lastName";
    private static final String POST_CODE = "postCode";
    private static final String SECURITY_CODE = "securityCode";
    private static final String STATE = "state";
    private static final String COUNTRY_CODE = "countryCode";

    /**
     * Used only by verifyFullPAN to check the card number.
     */
    @Nonnull
    private final LuhnAlgorithm luhnAlgorithm;

    public VerifyPaymentDataJob(@Nonnull final LuhnAlgorithm luhnAlgorithm) {
        this.luhnAlgorithm = luhnAlgorithm;
    }

    /**
     * Treats the payment as non-autoload, so a new card passes without being marked for saving.
     */
    @Nonnull
    public JobResult<Void> verifyPaymentData(
            @Nonnull final PaymentData paymentData,
            @Nonnull final PaymentOptionsInternal paymentOptions) {
        return verifyPaymentData(paymentData, paymentOptions, false);
    }

    /**
     * Runs the instanceof checks in turn, and the first matching type handles the data; any other
     * PaymentData type fails with the unsupported-payment-method code.
     */
    @Nonnull
    public JobResult<Void> verifyPaymentData(
            @Nonnull final PaymentData paymentData,
            @Nonnull final PaymentOptionsInternal paymentOptions,
            final boolean autoload) {
        if (paymentData instanceof NewCardPaymentData) {
            return verifyNewCard(
                    (NewCardPaymentData) paymentData,
                    paymentOptions.getNewCardPaymentOption(),
                    autoload);
        }

        // Looks up the saved card whose token equals the submitted one and stops at the first
        // match. If no card matches, a security code stays required, so an unknown token must
        // still come with one.
        if (paymentData instanceof SavedCardPaymentData) {
            final SavedCardPaymentData newSavedCardPaymentData = (SavedCardPaymentData) paymentData;
            final String savedCardToken = newSavedCardPaymentData.getToken();
            boolean requiresSecurityCode = true;
            for (final Card card : paymentOptions.getSavedCards()) {
                if (card.getSavedToken().equals(savedCardToken)) {
                    requiresSecurityCode = card.requiresSecurityCode();
                    break;
                }
            }
            return verifySavedCard(
                    savedCardToken,
                    newSavedCardPaymentData.getSecurityCode(),
                    requiresSecurityCode);
        }

        // When the options have no new-card option, the helpers return an empty list and map, so
        // only the token check can fail.
        if (paymentData instanceof ApplePayPaymentData) {
            final NewCardPaymentOption paymentOption = paymentOptions.getNewCardPaymentOption();
            final List<String> requiredFields = getRequiredFields(paymentOption);
            final Map<String, List<String>> countriesRequiringState =
                    getCountriesRequiringState(paymentOption);
            final ApplePayPaymentData applePayPaymentData = (ApplePayPaymentData) paymentData;
            return verifyApplePay(applePayPaymentData, requiredFields, countriesRequiringState);
        }

        // Uses the same rule sources as Apple Pay; only the token getter and the CardData
        // constructor differ.
        if (paymentData instanceof GooglePayPaymentData) {
            final NewCardPaymentOption paymentOption = paymentOptions.getNewCardPaymentOption();
            final List<String> requiredFields = getRequiredFields(paymentOption);
            final Map<String, List<String>> countriesRequiringState =
                    getCountriesRequiringState(paymentOption);
            final GooglePayPaymentData googleWalletPaymentData = (GooglePayPaymentData) paymentData;
            return verifyGooglePay(googleWalletPaymentData, requiredFields, countriesRequiringState);
        }

        return notifyError(PurchaseError.CODE_UNSUPPORTED_PAYMENT_METHOD);
    }

    /**
     * Checks editable fields before required fields, so a value in a locked field is reported even
     * when a required field is also missing.
     */
    @Nonnull
    public JobResult<Void> verifyUpdateCardData(
            @Nonnull final UpdateCardData data,
            @Nonnull final Card card) {

        final JobResult<Void> verifyEditableFieldsResult =
                verifyEditableFields(data, card.getEditableFields());
        if (verifyEditableFieldsResult.hasFailed()) {
            return verifyEditableFieldsResult;
        }

        final JobResult<Void> verifyRequiredFieldsResult =
                verifyRequiredFields(
                        new VerifyPaymentDataJob.CardData(data),
                        card.getRequiredFields(),
                        card.getCountriesRequiringState());
        if (verifyRequiredFieldsResult.hasFailed()) {
            return verifyRequiredFieldsResult;
        }
        // A result with neither value nor error is the success value throughout this class.
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> verifyNewCard(
            @Nonnull final NewCardPaymentData paymentData,
            @Nullable final NewCardPaymentOption newCardPaymentOption,
            final boolean autoload
    ) {
        // With no new-card option, the payment fails before any field is looked at.
        if (newCardPaymentOption == null) {
            return notifyError(PurchaseError.CODE_NEW_CARD_PAYMENT_NOT_SUPPORTED);
        }
        // An autoload payment needs the card saved. For example, autoload true with shouldSave
        // false fails here even when every field is valid.
        if (autoload && !paymentData.getShouldSave()) {
            return notifyError(PurchaseError.CODE_SAVE_CARD_REQUIRED_FOR_AUTOLOAD_PAYMENT);
        }

        // Missing values are caught here, against the option's required list; the later checks
        // only test the format of values that are present.
        final JobResult<Void> verifyRequiredFieldsResult = verifyRequiredFields(
                new VerifyPaymentDataJob.CardData(paymentData),
                newCardPaymentOption.getRequiredFields(),
                newCardPaymentOption.getCountriesRequiringState());
        if (verifyRequiredFieldsResult.hasFailed()) {
            return verifyRequiredFieldsResult;
        }

        final String securityCode = paymentData.getSecurityCode();
        if (securityCode != null) {
            final JobResult<Void> verifySecurityCodeResult = verifySecurityCode(securityCode);
            if (verifySecurityCodeResult.hasFailed()) {
                return verifySecurityCodeResult;
            }
        }

        final String cardExpiryDate = paymentData.getCardExpiryDate();
        // Only requires digits, with no length or month check: "1225" passes, while "12/25" fails
        // with the format code.
        if (cardExpiryDate != null && !StringUtils.isDigits(cardExpiryDate)) {
            return notifyError(PurchaseError.CODE_CARD_EXPIRY_DATE_FORMAT_INCORRECT);
        }

        // The card number is checked last, so a bad security code or expiry date is reported ahead
        // of a bad number.
        final String fullPan = paymentData.getFullPAN();
        if (fullPan != null) {
            final JobResult<Void> verifyFullPanResult = verifyFullPAN(fullPan);
            if (verifyFullPanResult.hasFailed()) {
                return verifyFullPanResult;
            }
        }
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> verifySavedCard(
            @Nonnull final String token,
            @Nullable final String securityCode,
            final boolean savedCardRequiresSecurityCode) {

        // The token is checked first, so an empty token is reported even when the security code is
        // also missing.
        if (StringUtils.isEmpty(token)) {
            return notifyError(PurchaseError.CODE_SAVED_CARD_TOKEN_REQUIRED);
        }

        // Emptiness counts as missing only when the matched card (or the unmatched default)
        // requires a code.
        if (savedCardRequiresSecurityCode && StringUtils.isEmpty(securityCode)) {
            return notifyError(PurchaseError.CODE_SECURITY_CODE_REQUIRED);
        }

        // A code that is supplied is format-checked even when the card does not require one, so an
        // optional "12" still fails on length.
        if (StringUtils.isNotEmpty(securityCode)) {
            final JobResult<Void> verifySecurityCodeResult = verifySecurityCode(securityCode);
            if (verifySecurityCodeResult.hasFailed()) {
                return verifySecurityCodeResult;
            }
        }

        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> verifyApplePay(@Nonnull final ApplePayPaymentData paymentData,
                                           @Nonnull final List<String> requiredFields,
                                           @Nonnull final Map<String, List<String>> countriesRequiringState) {
        // Wallet payments are checked for a non-empty token and then for the non-card fields in
        // the required list.
        final CardData cardData = new CardData(paymentData);
        if (StringUtils.isEmpty(paymentData.getApplePayToken())) {
            return notifyError(PurchaseError.CODE_TOKEN_MISSING_OR_EMPTY);
        }
        return verifyRequiredFieldsForAppleOrGooglePay(requiredFields, countriesRequiringState, cardData);
    }

    @Nonnull
    private JobResult<Void> verifyGooglePay(@Nonnull final GooglePayPaymentData paymentData,
                                            @Nonnull final List<String> requiredFields,
                                            @Nonnull final Map<String, List<String>> countriesRequiringState) {
        final CardData cardData = new CardData(paymentData);
        if (StringUtils.isEmpty(paymentData.getGooglePayToken())) {
            return notifyError(PurchaseError.CODE_TOKEN_MISSING_OR_EMPTY);
        }
        return verifyRequiredFieldsForAppleOrGooglePay(requiredFields, countriesRequiringState, cardData);
    }

    /**
     * Tests each required field in the fixed order below and returns the first failure. Name
     * fields can stand in for each other: "cardholderName" is met by a cardholder name or by both
     * first and last name, and "firstName" or "lastName" is met by a cardholder name. For example,
     * required ["firstName"] with first name empty and cardholder name "A B" passes.
     */
    @Nonnull
    private JobResult<Void> verifyRequiredFields(
            @Nonnull final CardData data,
            @Nonnull final List<String> requiredFields,
            @Nonnull final Map<String, List<String>> countriesRequiringState) {

        if (requiredFields.contains(ADDRESS_LINE_1) &&
                StringUtils.isEmpty(data.addressLine1)) {
            return notifyError(PurchaseError.CODE_ADDRESS_LINE_1_REQUIRED);
        }
        if (requiredFields.contains(CARDHOLDER_NAME) &&
                cardHasNoCardholderName(data) &&
                cardHasNoFirstNameAndLastName(data)) {
            return notifyError(PurchaseError.CODE_CARDHOLDER_NAME_REQUIRED);
        }
        if (requiredFields.contains(CARD_NUMBER) &&
                StringUtils.isEmpty(data.fullPAN)) {
            return notifyError(PurchaseError.CODE_CARD_NUMBER_REQUIRED);
        }
        if (requiredFields.contains(CITY) &&
                StringUtils.isEmpty(data.city)) {
            return notifyError(PurchaseError.CODE_CITY_REQUIRED);
        }
        if (requiredFields.contains(EXPIRY_DATE) &&
                StringUtils.isEmpty(data.expiryDate)) {
            return notifyError(PurchaseError.CODE_CARD_EXPIRY_DATE_REQUIRED);
        }
        if (requiredFields.contains(FIRST_NAME) &&
                StringUtils.isEmpty(data.firstName) &&
                cardHasNoCardholderName(data)) {
            return notifyError(PurchaseError.CODE_FIRST_NAME_REQUIRED);
        }
        if (requiredFields.contains(LAST_NAME) &&
                StringUtils.isEmpty(data.lastName) &&
                cardHasNoCardholderName(data)) {
            return notifyError(PurchaseError.CODE_LAST_NAME_REQUIRED);
        }
        if (requiredFields.contains(POST_CODE) &&
                StringUtils.isEmpty(data.postCode)) {
            return notifyError(PurchaseError.CODE_POSTAL_CODE_REQUIRED);
        }
        if (requiredFields.contains(SECURITY_CODE) &&
                StringUtils.isEmpty(data.securityCode)) {
            return notifyError(PurchaseError.CODE_SECURITY_CODE_REQUIRED);
        }
        // The state check does not depend on the required list. It runs whenever a country code is
        // present, looking up that exact code in the country-to-states map.
        final String countryCode = data.countryCode;
        if (requiredFields.contains(COUNTRY_CODE) && StringUtils.isEmpty(countryCode)) {
            return notifyError(PurchaseError.CODE_COUNTRY_CODE_REQUIRED);
        }
        if (StringUtils.isNotEmpty(countryCode)) {
            final JobResult<Void> verifyStateResult =
                    verifyState(data.state, countriesRequiringState.get(countryCode));
            if (verifyStateResult.hasFailed()) {
                return verifyStateResult;
            }
        }
        return new JobResult<>(null, null);
    }

    /**
     * Any non-empty value in a field missing from the card's editable list fails; null or empty
     * means the field is left alone. Card number and security code are not checked here.
     */
    @Nonnull
    private JobResult<Void> verifyEditableFields(final UpdateCardData data,
                                                 final List<String> editableFields) {
        if (!editableFields.contains(ADDRESS_LINE_1) && !StringUtils.isEmpty(data.getAddressLine1())) {
            return notifyError(PurchaseError.CODE_ADDRESS_LINE_1_NOT_EDITABLE);
        }
        if (!editableFields.contains(CARDHOLDER_NAME) && !StringUtils.isEmpty(data.getCardholderName())) {
            return notifyError(PurchaseError.CODE_CARDHOLDER_NAME_NOT_EDITABLE);
        }
        if (!editableFields.contains(CITY) && !StringUtils.isEmpty(data.getCity())) {
            return notifyError(PurchaseError.CODE_CITY_NOT_EDITABLE);
        }
        if (!editableFields.contains(EXPIRY_DATE) && !StringUtils.isEmpty(data.getExpiryDate())) {
            return notifyError(PurchaseError.CODE_CARD_EXPIRY_DATE_NOT_EDITABLE);
        }
        if (!editableFields.contains(FIRST_NAME) && !StringUtils.isEmpty(data.getFirstName())) {
            return notifyError(PurchaseError.CODE_FIRST_NAME_NOT_EDITABLE);
        }
        if (!editableFields.contains(LAST_NAME) && !StringUtils.isEmpty(data.getLastName())) {
            return notifyError(PurchaseError.CODE_LAST_NAME_NOT_EDITABLE);
        }
        if (!editableFields.contains(POST_CODE) && !StringUtils.isEmpty(data.getPostCode())) {
            return notifyError(PurchaseError.CODE_POSTAL_CODE_NOT_EDITABLE);
        }
        if (!editableFields.contains(STATE) && !StringUtils.isEmpty(data.getState())) {
            return notifyError(PurchaseError.CODE_STATE_NOT_EDITABLE);
        }
        if (!editableFields.contains(COUNTRY_CODE) && !StringUtils.isEmpty(data.getCountryCode())) {
            return notifyError(PurchaseError.CODE_COUNTRY_CODE_NOT_EDITABLE);
        }
        return new JobResult<>(null, null);
    }

    /**
     * Builds a new list without card number, expiry date and security code, because wallet
     * CardData has those as null and keeping them in the list would always fail. For example,
     * ["cardNumber", "city", "securityCode"] becomes ["city"]. The caller's list is left
     * unchanged.
     */
    @Nonnull
    private JobResult<Void> verifyRequiredFieldsForAppleOrGooglePay(@Nonnull final List<String> requiredFields,
                                                                    @Nonnull final Map<String, List<String>> countriesRequiringState,
                                                                    @Nonnull final CardData cardData) {
        final List<String> strippedRequiredFields = new ArrayList<>();
        for (final String field : requiredFields) {
            if (!field.equals(CARD_NUMBER)
                    && !field.equals(EXPIRY_DATE)
                    && !field.equals(SECURITY_CODE)
            ) {
                strippedRequiredFields.add(field);
            }
        }
        return verifyRequiredFields(cardData, strippedRequiredFields, countriesRequiringState);
    }

    /**
     * Null and the empty string both count as absent.
     */
    private boolean cardHasNoCardholderName(@Nonnull final VerifyPaymentDataJob.CardData data) {
        return data.cardholderName == null ||
                data.cardholderName.isEmpty();
    }

    /**
     * Returns true if either name is null or empty, so a first name alone does not satisfy
     * "cardholderName".
     */
    private boolean cardHasNoFirstNameAndLastName(@Nonnull final VerifyPaymentDataJob.CardData data) {
        return data.firstName == null || data.firstName.isEmpty() ||
                data.lastName == null || data.lastName.isEmpty();
    }

    /**
     * Returns the option's own list, or a new empty list when there is no option, so callers never
     * handle null.
     */
    @Nonnull
    private List<String> getRequiredFields(@Nullable final NewCardPaymentOption newCardPaymentOption) {
        final List<String> requiredFields;
        if (newCardPaymentOption != null) {
            requiredFields = newCardPaymentOption.getRequiredFields();
        } else {
            requiredFields = new ArrayList<>();
        }
        return requiredFields;
    }

    /**
     * Same fallback as getRequiredFields. With an empty map, no country needs a state.
     */
    @Nonnull
    private Map<String, List<String>> getCountriesRequiringState(@Nullable final NewCardPaymentOption newCardPaymentOption) {
        final Map<String, List<String>> countriesRequiringState;
        if (newCardPaymentOption != null) {
            countriesRequiringState = newCardPaymentOption.getCountriesRequiringState();
        } else {
            countriesRequiringState = new HashMap<>();
        }
        return countriesRequiringState;
    }

    /**
     * A null or empty list means the country needs no state, so any state, or none, passes.
     * Otherwise the state must be present and must equal one of the entries exactly. For example,
     * with the list ["CA", "NY"], "ca" fails with the invalid-state code, while null fails with
     * the state-required code.
     */
    @Nonnull
    private JobResult<Void> verifyState(@Nullable final String state,
                                        @Nullable final List<String> requiredStatesForPaymentMethod) {
        if (requiredStatesForPaymentMethod == null || requiredStatesForPaymentMethod.isEmpty()) {
            return new JobResult<>(null, null);
        }
        if (StringUtils.isEmpty(state)) {
            return notifyError(PurchaseError.CODE_STATE_REQUIRED_FOR_COUNTRY_CODE);
        }
        if (!requiredStatesForPaymentMethod.contains(state)) {
            return notifyError(PurchaseError.CODE_INVALID_STATE_FOR_COUNTRY_CODE);
        }
        return new JobResult<>(null, null);
    }

    /**
     * A false result and a LuhnAlgorithmException both give the invalid-PAN code; only the
     * exception path also carries its message.
     */
    @Nonnull
    private JobResult<Void> verifyFullPAN(@Nonnull final String fullPan) {
        try {
            if (!luhnAlgorithm.validateInput(fullPan)) {
                return notifyError(PurchaseError.CODE_PAN_INVALID);
            }
        } catch (final LuhnAlgorithmException luhnAlgorithmException) {
            return notifyError(PurchaseError.CODE_PAN_INVALID, luhnAlgorithmException.getMessage());
        }
        return new JobResult<>(null, null);
    }

    /**
     * The digit check runs before the length check, so "12a" gets the format code while "12" gets
     * the length code. Only lengths 3 and 4 pass: "123" and "1234" are accepted, "12345" is not.
     */
    @Nonnull
    private JobResult<Void> verifySecurityCode(@Nonnull final String securityCode) {
        if (!StringUtils.isDigits(securityCode)) {
            return notifyError(PurchaseError.CODE_SECURITY_CODE_FORMAT_INCORRECT);
        }
        if (securityCode.length() >= 3 && securityCode.length() <= 4) {
            return new JobResult<>(null, null);
        }
        return notifyError(PurchaseError.CODE_SECURITY_CODE_LENGTH_INCORRECT);
    }

    /**
     * Wraps the code in a PurchaseError inside a result with no value; every failure in this class
     * goes through one of these two overloads.
     */
    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Integer errorCode) {
        final PurchaseError error = new PurchaseError(errorCode);
        return new JobResult<>(null, error);
    }

    @Nonnull
    private JobResult<Void> notifyError(
            @Nonnull final Integer errorCode,
            @Nonnull final String errorMessage) {
        final PurchaseError error = new PurchaseError(errorCode, errorMessage);
        return new JobResult<>(null, error);
    }

    /**
     * A flat copy of the fields that verifyRequiredFields reads, built from any of the four input
     * types. A source that lacks a field gets null, and a required-field check on it then fails.
     */
    private static class CardData {
        @Nullable
        private final String cardholderName;
        @Nullable
        private final String firstName;
        @Nullable
        private final String lastName;
        @Nullable
        private final String fullPAN;
        @Nullable
        private final String expiryDate;
        @Nullable
        private final String securityCode;
        @Nullable
        private final String addressLine1;
        @Nullable
        private final String city;
        @Nullable
        private final String state;
        @Nullable
        private final String postCode;
        @Nullable
        private final String countryCode;

        private CardData(@Nonnull final NewCardPaymentData newCardPaymentData) {
            this.cardholderName = newCardPaymentData.getCardholderName();
            this.firstName = newCardPaymentData.getFirstName();
            this.lastName = newCardPaymentData.getLastName();
            this.fullPAN = newCardPaymentData.getFullPAN();
            this.expiryDate = newCardPaymentData.getCardExpiryDate();
            this.securityCode = newCardPaymentData.getSecurityCode();
            this.addressLine1 = newCardPaymentData.getAddressLine1();
            this.city = newCardPaymentData.getCity();
            this.state = newCardPaymentData.getState();
            this.postCode = newCardPaymentData.getPostalCode();
            this.countryCode = newCardPaymentData.getCountryCode();
        }

        /**
         * UpdateCardData has no card number or security code, so both are null.
         */
        private CardData(@Nonnull final UpdateCardData updateCardData) {
            this.cardholderName = updateCardData.getCardholderName();
            this.firstName = updateCardData.getFirstName();
            this.lastName = updateCardData.getLastName();
            this.fullPAN = null;
            this.expiryDate = updateCardData.getExpiryDate();
            this.securityCode = null;
            this.addressLine1 = updateCardData.getAddressLine1();
            this.city = updateCardData.getCity();
            this.state = updateCardData.getState();
            this.postCode = updateCardData.getPostCode();
            this.countryCode = updateCardData.getCountryCode();
        }

        /**
         * Wallet data gives only a cardholder name, so first and last name stay null and the name
         * check rests on cardholderName alone. Card number, expiry date and security code are also
         * null, which is why those keys are removed from the required list first.
         */
        private CardData(@Nonnull final ApplePayPaymentData applePayPaymentData) {
            this.cardholderName = applePayPaymentData.getCardholderName();
            this.firstName = null;
            this.lastName = null;
            this.fullPAN = null;
            this.expiryDate = null;
            this.securityCode = null;
            this.addressLine1 = applePayPaymentData.getAddressLine1();
            this.city = applePayPaymentData.getCity();
            this.state = applePayPaymentData.getState();
            this.postCode = applePayPaymentData.getPostCode();
            this.countryCode = applePayPaymentData.getCountryCode();
        }

        private CardData(@Nonnull final GooglePayPaymentData googlePayPaymentData) {
            this.cardholderName = googlePayPaymentData.getCardholderName();
            this.firstName = null;
            this.lastName = null;
            this.fullPAN = null;
            this.expiryDate = null;
            this.securityCode = null;
            this.addressLine1 = googlePayPaymentData.getAddressLine1();
            this.city = googlePayPaymentData.getCity();
            this.state = googlePayPaymentData.getState();
            this.postCode = googlePayPaymentData.getPostCode();
            this.countryCode = googlePayPaymentData.getCountryCode();
        }
    }
}
