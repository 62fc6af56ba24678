/*
 * Assembles a public TopUpInfo from a TopUpInfoInternal. Payment options and autoload settings are
 * delegated to their factories, and the remaining fields are copied unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue

import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpInfo
import org.json.JSONException

class TopUpInfoFactory(
        private val topUpPaymentOptionsFactory: TopUpPaymentOptionsFactory,
        private val autoloadOptionsFactory: AutoloadOptionsFactory
) {

    @Throws(JSONException::class)
    fun convert(topUpInfoInternal: TopUpInfoInternal): TopUpInfo {
        // The current balance's currency code is passed on so that the Google Pay option is built
        // with it. Any JSONException from this step propagates to the caller.
        val topUpPaymentOptions = topUpPaymentOptionsFactory.createTopUpPaymentOptions(
                topUpInfoInternal.paymentOptionsInternal,
                topUpInfoInternal.currentBalance.currencyCode
        )

        // Yields null when there is no primary autoload config.
        val autoloadOptions = autoloadOptionsFactory.convert(
                topUpInfoInternal.primaryAutoloadConfig
        )

        return TopUpInfo(
                topUpPaymentOptions,
                topUpInfoInternal.currentBalance,
                topUpInfoInternal.minimumTopUp,
                topUpInfoInternal.maximumTopUp,
                topUpInfoInternal.topUpRequestId,
                topUpInfoInternal.healthStatus,
                autoloadOptions
        )
    }
}
