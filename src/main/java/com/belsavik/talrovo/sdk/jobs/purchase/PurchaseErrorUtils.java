/*
 * Turns an error code string from a purchase response into a PurchaseError. Five known codes map
 * to their own SDK codes and share one fixed message that points to the error-handling page. Any
 * other string becomes a generic failed-payment error that keeps the raw code as its message.
 */
package com.belsavik.talrovo.sdk.jobs.purchase;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;

import javax.annotation.Nonnull;

/**
 * Utility class for converting purchase response error codes into SDK {@link Error}.
 */
public class PurchaseErrorUtils {

    @Nonnull
    public static Error createPurchaseError(@Nonnull final String errorCode) {
        // Matching is exact and case-sensitive, so "declined" falls to the default branch. A null
        // code would throw from the String switch, which the @Nonnull contract excludes.
        switch (errorCode) {
            case "INVALID_CARD_NUMBER":
                return createError(PurchaseError.CODE_PAN_INVALID);

            case "EXPIRED_CARD":
                return createError(PurchaseError.CODE_EXPIRED_CARD);

            case "DECLINED":
                return createError(PurchaseError.CODE_PAYMENT_DECLINED);

            case "AVS_FAIL":
                return createError(PurchaseError.CODE_ADDRESS_VERIFICATION_FAILED);

            case "CVV_FAIL":
                return createError(PurchaseError.CODE_SECURITY_CODE_INCORRECT);

            // For an unmatched code such as "INSUFFICIENT_FUNDS", the caller gets
            // CODE_FAILED_MAKING_PAYMENT and that text as the message, so the server's code is not
            // lost.
            default:
                return createFailedMakingPaymentError(errorCode);
        }
    }

    /**
     * Builds the error for known codes, where the code already says what went wrong and the
     * message only points to the error documentation.
     */
    @Nonnull
    private static Error createError(@Nonnull final Integer code) {
        return new PurchaseError(code,
                "See the 'Handling Errors from the SDK' page (https://wiki.example/errors) for information about this error.");
    }

    @Nonnull
    private static Error createFailedMakingPaymentError(@Nonnull final String errorCode) {
        return new PurchaseError(PurchaseError.CODE_FAILED_MAKING_PAYMENT, errorCode);
    }
}
