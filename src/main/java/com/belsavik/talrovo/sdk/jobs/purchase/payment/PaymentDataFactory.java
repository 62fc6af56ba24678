/*
 * Turns payment data into the internal payment models used in purchase requests. It also rebuilds
 * plain card data from the "secure" variants by reading the card number and security code for the
 * order from encrypted memory storage, in the slot for card 1 or card 2. Both secure conversions
 * return NewCardPaymentData or SavedCardPaymentData, which the model conversion accepts in turn.
 * Unsupported types raise PaymentDataException. The storage slots read here are the ones
 * MarkPurchaseAsSuccessfulUseCase clears.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Address;
import com.belsavik.talrovo.sdk.internal.models.purchase.ApplePayPaymentData;
import com.belsavik.talrovo.sdk.internal.models.purchase.NewCard;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentModel;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCard;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.SecureNewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.SecureSavedCardPaymentData;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDataFactory {

    @Nonnull
    private final PlatformEncryptedMemoryStorage encryptedMemoryStorage;

    public PaymentDataFactory(@Nonnull final PlatformEncryptedMemoryStorage encryptedMemoryStorage) {
        this.encryptedMemoryStorage = encryptedMemoryStorage;
    }

    @Nonnull
    public PaymentModel convertCardPaymentDataToPaymentModel(final PaymentData paymentData) throws PaymentDataException {
        // The single-argument form treats the payment as not card 1.
        return convertCardPaymentDataToPaymentModel(paymentData, false);
    }

    @Nonnull
    public PaymentModel convertCardPaymentDataToPaymentModel(final PaymentData paymentData, final boolean isCard1) throws PaymentDataException {
        // Picks the branch by runtime type. With null input no check matches, and the final
        // branch's getClass() call throws NullPointerException instead of PaymentDataException.
        if (paymentData instanceof NewCardPaymentData) {
            final NewCardPaymentData newCardPaymentData = (NewCardPaymentData) paymentData;

            final String cardholderName = newCardPaymentData.getCardholderName();
            final String firstName = newCardPaymentData.getFirstName();
            final String lastName = newCardPaymentData.getLastName();
            final String cardNumber = newCardPaymentData.getFullPAN();
            final String expiryDateString = newCardPaymentData.getCardExpiryDate();
            final String securityCode = newCardPaymentData.getSecurityCode();
            final String addressLine1 = newCardPaymentData.getAddressLine1();
            final String city = newCardPaymentData.getCity();
            final String state = newCardPaymentData.getState();
            final String postcode = newCardPaymentData.getPostalCode();
            final String country = newCardPaymentData.getCountryCode();
            // The separate billing fields are gathered into one Address for the NewCard model.
            final Address billingAddress = new Address(addressLine1, city, state, postcode, country);
            final boolean shouldSave = newCardPaymentData.getShouldSave();

            // isCard1 is passed through so the model records which card slot it belongs to.
            return new NewCard(cardholderName, firstName, lastName, cardNumber, expiryDateString, securityCode, billingAddress, shouldSave, isCard1);
        } else if (paymentData instanceof SavedCardPaymentData) {
            final SavedCardPaymentData safeSavedCard = (SavedCardPaymentData) paymentData;

            final String cardToken = safeSavedCard.getToken();
            final String securityCode = safeSavedCard.getSecurityCode();

            // A saved card keeps its token and security code and passes isCard1 through.
            return new SavedCard(cardToken, securityCode, isCard1);
        } else if (paymentData instanceof ApplePayPaymentData) {
            final ApplePayPaymentData safeApplePay = (ApplePayPaymentData) paymentData;

            try {
                // The Apple Pay details are packed into a JSON string that becomes the token of a
                // SavedCard with no security code and isCard1 always false. Its keys "postCode"
                // and "applePayToken" differ from the Google Pay branch's "postcode" and "token".
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cardholderName", safeApplePay.getCardholderName());
                jsonObject.put("addressLine1", safeApplePay.getAddressLine1());
                jsonObject.put("city", safeApplePay.getCity());
                jsonObject.put("state", safeApplePay.getState());
                jsonObject.put("postCode", safeApplePay.getPostCode());
                jsonObject.put("countryCode", safeApplePay.getCountryCode());
                jsonObject.put("applePayToken", safeApplePay.getApplePayToken());

                final String jsonString = jsonObject.toString();
                return new SavedCard(jsonString, null, false);
            } catch (final JSONException e) {
                // JSON build errors are rethrown as PaymentDataException so callers handle a
                // single exception type.
                throw new PaymentDataException("Cannot convert "
                    + paymentData.getClass()
                    + " to PaymentModel: "
                    + e.getLocalizedMessage());
            }
        } else if (paymentData instanceof GooglePayPaymentData) {
            final GooglePayPaymentData safeGooglePay = (GooglePayPaymentData) paymentData;

            try {
                // Same packing as Apple Pay, with an email field added and its own key names; the
                // result is again a SavedCard with isCard1 false.
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("cardholderName", safeGooglePay.getCardholderName());
                jsonObject.put("addressLine1", safeGooglePay.getAddressLine1());
                jsonObject.put("city", safeGooglePay.getCity());
                jsonObject.put("state", safeGooglePay.getState());
                jsonObject.put("postcode", safeGooglePay.getPostCode());
                jsonObject.put("countryCode", safeGooglePay.getCountryCode());
                jsonObject.put("token", safeGooglePay.getGooglePayToken());
                jsonObject.put("email", safeGooglePay.getEmailAddress());
                final String jsonString = jsonObject.toString();
                return new SavedCard(jsonString, null, false);
            } catch (final JSONException e) {
                throw new PaymentDataException("Cannot convert "
                    + paymentData.getClass()
                    + " to PaymentModel: "
                    + e.getLocalizedMessage());
            }
        } else {
            // Any other type, including the secure variants, is rejected; those must go through
            // the secure conversion first.
            throw new PaymentDataException("Cannot convert "
                + paymentData.getClass()
                + " to PaymentModel.");
        }
    }

    @Nonnull
    public PaymentData convertSecurePaymentDataToPaymentDataForCard1(
        @Nonnull final PaymentData paymentData,
        @Nonnull final String orderId
    ) throws PaymentDataException {
        // Reads the sensitive values from the card 1 slots of encrypted storage.
        return convertSecurePaymentDataToPaymentData(paymentData, orderId, true);
    }

    @Nonnull
    public PaymentData convertSecurePaymentDataToPaymentDataForCard2(
        @Nonnull final PaymentData paymentData,
        @Nonnull final String orderId
    ) throws PaymentDataException {
        // Reads the sensitive values from the card 2 slots of encrypted storage.
        return convertSecurePaymentDataToPaymentData(paymentData, orderId, false);
    }

    @Nonnull
    private PaymentData convertSecurePaymentDataToPaymentData(
        @Nonnull final PaymentData paymentData,
        @Nonnull final String orderId,
        final boolean isCard1
    ) throws PaymentDataException {
        // The non-sensitive fields are copied from the secure data, and the card number and
        // security code come from storage for this order and slot. The number is fetched first, so
        // a missing number is reported before a missing code.
        if (paymentData instanceof SecureNewCardPaymentData) {
            final SecureNewCardPaymentData secureNewCard = (SecureNewCardPaymentData) paymentData;
            final String paymentCardNumber = getSecurePaymentCardNumber(orderId, isCard1);
            final String securityCode = getSecureSecurityCode(orderId, isCard1);

            return new NewCardPaymentData.Builder()
                .setCardholderName(secureNewCard.getCardholderName())
                .setFirstName(secureNewCard.getFirstName())
                .setLastName(secureNewCard.getLastName())
                .setAddressLine1(secureNewCard.getAddressLine1())
                .setCity(secureNewCard.getCity())
                .setState(secureNewCard.getState())
                .setPostalCode(secureNewCard.getPostalCode())
                .setCountryCode(secureNewCard.getCountryCode())
                .setFullPAN(paymentCardNumber)
                .setSecurityCode(securityCode)
                .setCardExpiryDate(secureNewCard.getCardExpiryDate())
                .setShouldSave(secureNewCard.getShouldSave())
                .setEmailAddress(secureNewCard.getEmailAddress())
                .build();
        } else if (paymentData instanceof SecureSavedCardPaymentData) {
            final SecureSavedCardPaymentData secureSavedCard = (SecureSavedCardPaymentData) paymentData;
            // A saved card needs only its security code from storage; the token is copied from the
            // secure data.
            final String securityCode = getSecureSecurityCode(orderId, isCard1);

            return new SavedCardPaymentData.Builder()
                .setSecurityCode(securityCode)
                .setToken(secureSavedCard.getToken())
                .setEmailAddress(secureSavedCard.getEmailAddress())
                .build();
        } else {
            // Plain payment data and wallet data are rejected here; only the two secure types can
            // be rebuilt.
            throw new PaymentDataException(
                "Cannot convert "
                    + paymentData.getClass()
                    + " to non-secure PaymentData."
            );
        }
    }

    @Nonnull
    private String getSecureSecurityCode(@Nonnull final String orderId, final boolean isCard1) throws PaymentDataException {
        // isCard1 picks between the card 1 and card 2 storage slots.
        final Result<String> result = isCard1 ? encryptedMemoryStorage.getSecurityCodeForCard1(orderId)
                : encryptedMemoryStorage.getSecurityCodeForCard2(orderId);
        // A failed read throws. A successful value is returned without the emptiness check that
        // the card number gets.
        if (result.hasFailed()) {
            throw new PaymentDataException(
                "Cannot extract secure security code for finalised order ID "
                    + orderId
                    + "."
            );
        }
        return result.getSuccess();
    }

    @Nonnull
    private String getSecurePaymentCardNumber(@Nonnull final String orderId, final boolean isCard1) throws PaymentDataException {
        final Result<String> result = isCard1 ? encryptedMemoryStorage.getPaymentCardNumberForCard1(orderId)
                : encryptedMemoryStorage.getPaymentCardNumberForCard2(orderId);
        if (result.hasFailed()) {
            throw new PaymentDataException(
                "Cannot extract secure payment card number for finalised order ID "
                    + orderId
                    + "."
            );
        }
        final String paymentCardNumber = result.getSuccess();
        // A stored card number that StringUtils.isEmpty reports as empty is rejected even when the
        // read itself succeeded.
        if (StringUtils.isEmpty(paymentCardNumber)) {
            throw new PaymentDataException(
                "Secure payment card number is null for finalised order ID "
                    + orderId
                    + "."
            );
        }
        return paymentCardNumber;
    }
}
