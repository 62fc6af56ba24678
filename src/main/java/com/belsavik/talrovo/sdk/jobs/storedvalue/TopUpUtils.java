/*
 * Static helpers that classify a top-up from its TopUpOptions and build the objects sent with it.
 * Two nullable options drive the classification. A non-null autoload threshold marks a new
 * autoload, and a non-null autoload id to update marks a card change on an existing one. Either
 * one makes the payment an autoload payment, and ValidateTopUpJob uses the same two checks to pick
 * its validation path.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.purchase.AuthRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthRequestReason;
import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.internal.models.purchase.Rider;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.PendingAutoload;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpVariables;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.SecureNewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.SecureSavedCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpOptions;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TopUpUtils {
    
    @Nonnull
    static String getTopUpReason(@Nonnull final TopUpOptions topUpOptions) {
        // Either autoload case yields "AUTOLOAD"; a plain top-up with neither option set yields
        // "TOPUP".
        return isAutoloadPayment(topUpOptions) ? "AUTOLOAD" : "TOPUP";
    }
    
    @Nullable
    static PendingAutoload createPendingAutoloadOrNull(@Nonnull final TopUpVariables topUpVariables,
                                                       @Nonnull final TopUpOptions topUpOptions,
                                                       @Nonnull final String tenantDisplayCurrencyCode,
                                                       final long amount) {
        // Only the threshold is checked, so a card update with an id but no threshold gets null.
        // Otherwise both Money values use the tenant display currency: threshold 500 and amount
        // 2000 give Money(500, code) and Money(2000, code).
        final Long autoloadThreshold = topUpOptions.getAutoloadThreshold();
        if (!isInitialAutoload(autoloadThreshold)) {
            return null;
        }
        return new PendingAutoload(
            topUpVariables.getAccountId(),
            new Money(autoloadThreshold, tenantDisplayCurrencyCode),
            new Money(amount, tenantDisplayCurrencyCode)
        );
    }

    @Nonnull
    static AuthRequest createZeroValueAuthRequest(@Nonnull final Price ticketPrice,
                                                  @Nonnull final Payment payment,
                                                  @Nonnull final String tenantDisplayCurrencyCode,
                                                  @Nonnull final TopUpVariables topUpVariables,
                                                  @Nonnull final AuthRequestReason topUpReason) {

        // The rider is identified by the app id and account id from the top-up variables, with
        // their email attached; the price, payment, currency code and reason pass through
        // unchanged.
        final UserIdentity userIdentity = new UserIdentity(topUpVariables.getAppId(), topUpVariables.getAccountId());
        final Rider rider = new Rider(userIdentity, topUpVariables.getEmailAddress());
        return new AuthRequest(ticketPrice, payment, tenantDisplayCurrencyCode, rider, topUpReason);
    }

    static boolean isAutoloadPayment(@Nonnull final TopUpOptions topUpOptions) {
        final boolean isInitialAutoload = isInitialAutoload(topUpOptions.getAutoloadThreshold());
        final boolean isAutoloadPaymentUpdate = isAutoloadPaymentCardUpdate(topUpOptions.getAutoloadIdToUpdate());
        return isInitialAutoload || isAutoloadPaymentUpdate;
    }

    public static boolean isPaymentDataSecure(@Nonnull final PaymentData paymentData) {
        // instanceof also accepts subclasses of the two secure types; every other PaymentData
        // counts as not secure.
        return paymentData instanceof SecureNewCardPaymentData || paymentData instanceof SecureSavedCardPaymentData;
    }

    static boolean isAutoloadPaymentCardUpdate(@Nullable final String autoloadIdToUpdate) {
        return autoloadIdToUpdate != null;
    }

    static boolean isInitialAutoload(@Nullable final Long autoloadThreshold) {
        return autoloadThreshold != null;
    }

    public static boolean isZeroValueTransaction(final long amount) {
        // This is an exact comparison, so a negative amount is not treated as zero value.
        return amount == 0;
    }
}
