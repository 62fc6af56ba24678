/*
 * Turns the internal finalised order model into the customer-facing FinalisedOrder. Every field is
 * copied across unchanged except the payment options. Those are rebuilt by PaymentOptionsFactory
 * from the order's payment-due amount and currency, so the Google Pay request can carry the price.
 * Any JSONException thrown while building that request is passed up to the calling use case.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise

import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder
import org.json.JSONException

internal class FinalisedOrderFactory(private val paymentOptionsFactory: PaymentOptionsFactory) {

    /**
     * Convert a [FinalisedOrderInternal] into a [FinalisedOrder].
     */
    @Throws(JSONException::class)
    fun convert(finalisedOrderInternal: FinalisedOrderInternal): FinalisedOrder {
        val paymentOptions = paymentOptionsFactory.convert(
            finalisedOrderInternal.paymentOptions,
            finalisedOrderInternal.paymentDue.amount,
            finalisedOrderInternal.paymentDue.currencyCode
        )
        // Arguments are positional, so their order must match the FinalisedOrder constructor's
        // parameters.
        return FinalisedOrder(
            finalisedOrderInternal.finalisedOrderId,
            finalisedOrderInternal.lineItems,
            finalisedOrderInternal.paymentDue,
            paymentOptions,
            finalisedOrderInternal.totalPrice,
            finalisedOrderInternal.transactionFee,
            finalisedOrderInternal.originStation,
            finalisedOrderInternal.destinationStation,
            finalisedOrderInternal.multiLegJourneyId,
            finalisedOrderInternal.previousTransferAgencyId,
            finalisedOrderInternal.nextTransferAgencyId
        )
    }

}
