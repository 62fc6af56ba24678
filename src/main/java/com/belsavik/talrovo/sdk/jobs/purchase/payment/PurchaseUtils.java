/*
 * Small static helpers for the purchase flow that read optional values out of purchase options,
 * login state and payment transactions. They return null instead of failing when a value is
 * absent.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentTransaction;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PurchaseUtils {

    @Nullable
    static Long getEffectivePurchaseDateUTC(@Nonnull final PurchaseOptions options) {
        Long effectivePurchaseDateUTC = null;
        if (options.getEffectivePurchaseDate() != null) {
            effectivePurchaseDateUTC = options.getEffectivePurchaseDate().getTime();
        }
        return effectivePurchaseDateUTC;
    }

    @Nullable
    public static String getAccountIdNullSafe(@Nonnull final LoginStatus loginStatus) {
        if (loginStatus.getUserAccount() == null) {
            return null;
        }
        return loginStatus.getUserAccount().getAccountId();
    }

    static boolean isEmailAddressAvailable(
            @Nonnull final LoginStatus loginStatus, @Nullable final String emailAddress) {
        // Returns true when a non-empty address is given, or when no address is given but the user
        // is logged in.
        return StringUtils.isNotEmpty(emailAddress) || loginStatus.isLoggedIn();
    }

    @Nullable
    public static String getMerchantReference(
            @Nonnull final List<PaymentTransaction> paymentTransactions) {
        // As in the transformer methods, only the first transaction's merchant reference is read,
        // and an empty list gives null.
        if (paymentTransactions.isEmpty()) {
            return null;
        }
        final PaymentTransaction paymentTransaction =
                paymentTransactions.get(0);

        return paymentTransaction.getMerchantReference();
    }

    @Nonnull
    public static String getPaymentMode(@Nonnull final PaymentData paymentData) {
        // Derives the mode from the runtime class name; for example, a class named
        // NewCardPaymentData yields NewCard. Renaming a PaymentData subclass changes the value
        // returned.
        return paymentData
                .getClass()
                .getSimpleName()
                .replace("PaymentData", "");
    }
}
