package com.belsavik.talrovo.sdk.jobs.purchase.finalise

import com.belsavik.talrovo.sdk.error.json.JsonError
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary
import org.json.JSONException

/**
 * Call into [FinaliseOrderJob] to fetch the finalised order, and convert it to a customer-facing class.
 * If anything nefarious happens, create a [PurchaseError] based on the JSON error.
 */
internal class FinaliseOrderUseCase(private val finaliseOrderJob: FinaliseOrderJob,
                                   private val finalisedOrderFactory: FinalisedOrderFactory) {

    /**
     * Fetch and return a [FinalisedOrder] from an [OrderSummary].
     * If the [finaliseOrderJob] fails, its result will be passed into a [JobResult].
     * If JSON parsing fails, a new [PurchaseError] will be return within a [JobResult].
     */
    fun getFinalisedOrder(orderSummary: OrderSummary): JobResult<FinalisedOrder> {
        // A failed job result is passed on unchanged, so callers see the job's own error rather
        // than a purchase error.
        val finalisedOrderJobResult = finaliseOrderJob.getFinalisedOrder(orderSummary)
        if (finalisedOrderJobResult.hasFailed()) {
            return JobResult(null, finalisedOrderJobResult.failure)
        }
        // After a non-failed result the success value is taken to be present; if it were null, the
        // non-null assertion below would throw outside the JSONException handler.
        val finalisedOrder: FinalisedOrderInternal? = finalisedOrderJobResult.success
        return try {
            JobResult(finalisedOrderFactory.convert(finalisedOrder!!), null)
        } catch (jsonException: JSONException) {
            // Only JSONException from building the Google Pay request JSON is turned into error
            // 900; any other exception from convert propagates to the caller.
            JobResult(null, PurchaseError(
                900,
                "See the 'Handling Errors from the SDK' page (https://wiki.example/x/handling-errors) for information about this error.",
                JsonError(jsonException.message))
            )
        }
    }

}
