/*
 * Looks up a cached internal top-up record by request id and converts it into a public TopUpInfo
 * wrapped in a JobResult.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue

import com.belsavik.talrovo.sdk.error.json.JsonError
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpInfo
import com.belsavik.talrovo.sdk.state.TopUpInfoCache
import org.json.JSONException

class GetTopUpInfoByIdUseCase(
    private val topUpInfoCache: TopUpInfoCache,
    private val topUpInfoFactory: TopUpInfoFactory
) {

    fun getTopUpInfoById(topUpRequestId: String): JobResult<TopUpInfo> {
        // A missing cache entry returns the no-top-up-info failure without attempting conversion.
        val topUpInfoInternal = topUpInfoCache.getTopUpInfoInternal(topUpRequestId)
            ?: return JobResult(null, PurchaseError.noTopUpInfoFoundError())

        // A JSONException from conversion becomes an unexpected purchase error carrying the
        // exception message.
        return try {
            JobResult(topUpInfoFactory.convert(topUpInfoInternal), null)
        } catch (e: JSONException) {
            JobResult(null, PurchaseError.unexpectedError(JsonError(e.message)))
        }
    }
}
