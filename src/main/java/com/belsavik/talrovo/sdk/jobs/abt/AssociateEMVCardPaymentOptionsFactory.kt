/*
 * Maps internal payment options to the public associate-EMV-card payment options by carrying
 * across only the supports3ds flag and the new-card payment option.
 */
package com.belsavik.talrovo.sdk.jobs.abt

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal
import com.belsavik.talrovo.sdk.models.abt.AssociateEMVCardPaymentOptions

internal class AssociateEMVCardPaymentOptionsFactory {

    fun convert(paymentOptionsInternal: PaymentOptionsInternal): AssociateEMVCardPaymentOptions {
        return AssociateEMVCardPaymentOptions(
            paymentOptionsInternal.supports3ds(),
            paymentOptionsInternal.getNewCardPaymentOption()
        )
    }

}
