/*
 * Fetches the internal top-up info through GetTopUpInfoInternalJob and converts it to a public
 * TopUpInfo, returning either the value or an error inside a JobResult.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue

import com.belsavik.talrovo.sdk.error.json.JsonError
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpInfo
import org.json.JSONException

class GetTopUpInfoUseCase(
    private val getTopUpInfoInternalJob: GetTopUpInfoInternalJob,
    private val topUpInfoFactory: TopUpInfoFactory
) {

    fun getTopUpInfo(): JobResult<TopUpInfo> {
        val jobResult = getTopUpInfoInternalJob.getTopUpInfoInternal()
        return when {
            // A failed job's failure is passed through unchanged, and conversion is skipped.
            jobResult.hasFailed() -> JobResult<TopUpInfo>(null, jobResult.getFailure())
            else -> {
                try {
                    val topUpInfo = topUpInfoFactory.convert(jobResult.success)
                    JobResult<TopUpInfo>(topUpInfo, null)
                } catch (e: JSONException) {
                    val jsonError = JsonError(e.message)
                    // A JSON error during conversion becomes a PurchaseError with the fixed code
                    // 900 that wraps the exception message. It is built directly here, whereas
                    // GetTopUpInfoByIdUseCase uses PurchaseError.unexpectedError.
                    val purchaseError = PurchaseError(
                        900,
                        "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.",
                        jsonError
                    )
                    JobResult<TopUpInfo>(null, purchaseError)
                }
            }
        }
    }
}
