/*
 * Maps the internal associate-EMV-card info model to the public one by copying the request id and
 * handing the internal payment options to the injected payment-options factory for conversion.
 */
package com.belsavik.talrovo.sdk.jobs.abt

import com.belsavik.talrovo.sdk.internal.models.abt.AssociateEMVCardInfoInternal
import com.belsavik.talrovo.sdk.models.abt.AssociateEMVCardInfo

internal class AssociateEMVCardInfoFactory(private val associateEMVCardPaymentOptionsFactory: AssociateEMVCardPaymentOptionsFactory) {

    fun convert(associateEMVCardInfoInternal: AssociateEMVCardInfoInternal): AssociateEMVCardInfo {
        return AssociateEMVCardInfo(
            associateEMVCardInfoInternal.getAssociateEMVCardRequestId(),
            associateEMVCardPaymentOptionsFactory.convert(
                associateEMVCardInfoInternal.getPaymentOptionsInternal()
            )
        )
    }

}
