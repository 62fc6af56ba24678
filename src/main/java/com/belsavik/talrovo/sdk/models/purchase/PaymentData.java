package com.belsavik.talrovo.sdk.models.purchase;

import javax.annotation.Nullable;

/**
 * The means a purchase or top-up is paid with: a new card, a saved card or a wallet token, in
 * plain or secure form. Each carries the email address a receipt may go to.
 */
public interface PaymentData {

    /**
     * May be null, in which case the payment carries no address for a receipt.
     */
    @Nullable
    String getEmailAddress();
}
