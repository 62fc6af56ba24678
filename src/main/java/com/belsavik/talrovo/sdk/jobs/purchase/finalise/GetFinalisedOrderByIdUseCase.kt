package com.belsavik.talrovo.sdk.jobs.purchase.finalise

import com.belsavik.talrovo.sdk.error.json.JsonError
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetFinalisedOrderByIdJob
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder
import org.json.JSONException

/**
 * Call into [GetFinalisedOrderByIdJob] to fetch the finalised order, and convert it to a customer-facing class.
 * If anything nefarious happens, create a [PurchaseError] based on the JSON error.
 */
internal class GetFinalisedOrderByIdUseCase(private val getFinalisedOrderByIdJob: GetFinalisedOrderByIdJob,
                                           private val finalisedOrderFactory: FinalisedOrderFactory) {

    /**
     * Fetch and return a [FinalisedOrder] from a finalised order ID.
     * If the [getFinalisedOrderByIdJob] fails, its result will be passed into a [JobResult].
     * If JSON parsing fails, a new [PurchaseError] will be return within a [JobResult].
     */
    fun getFinalisedOrderById(finalisedOrderId: String): JobResult<FinalisedOrder> {
        // A failed lookup is returned as is, with the job's failure preserved.
        val finalisedOrderJobResult = getFinalisedOrderByIdJob.getFinalisedOrderById(finalisedOrderId)
        if (finalisedOrderJobResult.hasFailed()) {
            return JobResult(null, finalisedOrderJobResult.failure)
        }
        // A non-failed result is assumed to carry a value; a null here would throw at the non-null
        // assertion, which the catch below does not handle.
        val finalisedOrder: FinalisedOrderInternal? = finalisedOrderJobResult.success
        return try {
            JobResult(finalisedOrderFactory.convert(finalisedOrder!!), null)
        } catch (jsonException: JSONException) {
            // Error 900 covers JSON failures during conversion only, matching FinaliseOrderUseCase
            // so both paths report the same code.
            JobResult(null, PurchaseError(
                900,
                "See the 'Handling Errors from the SDK' page (https://wiki.example/x/handling-errors) for information about this error.",
                JsonError(jsonException.message))
            )
        }
    }

}
