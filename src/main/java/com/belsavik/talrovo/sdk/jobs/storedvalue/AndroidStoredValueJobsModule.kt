/*
 * Builds the stored-value top-up use cases and registers them in the service locator. Both
 * TopUpInfo use cases share one TopUpInfoFactory, which chains a payment-options factory and an
 * autoload-options factory. The Google Pay option factory, TopUpInfoCache and
 * GetTopUpInfoInternalJob are read from the locator, so they must be registered before
 * populateDependencies runs.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue

import com.belsavik.talrovo.sdk.jobs.purchase.finalise.GooglePayPaymentOptionFactory
import com.belsavik.talrovo.sdk.service_locator.Module
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator
import com.belsavik.talrovo.sdk.state.TopUpInfoCache

class AndroidStoredValueJobsModule : Module {

    override fun populateDependencies(serviceLocator: ServiceLocator) {

        val topUpPaymentOptionsFactory = TopUpPaymentOptionsFactory(
                serviceLocator[GooglePayPaymentOptionFactory::class.java]
        )

        val autoloadOptionsFactory = AutoloadOptionsFactory()

        val topUpInfoFactory = TopUpInfoFactory(topUpPaymentOptionsFactory, autoloadOptionsFactory)

        val getTopUpInfoByIdUseCase = GetTopUpInfoByIdUseCase(
                serviceLocator[TopUpInfoCache::class.java],
                topUpInfoFactory
        )

        val getTopUpInfoUseCase = GetTopUpInfoUseCase(
                serviceLocator[GetTopUpInfoInternalJob::class.java],
                topUpInfoFactory
        )

        val getGooglePayPaymentOptionWithTopUpRequestIdUseCase =
                GetGooglePayPaymentOptionWithTopUpRequestIdUseCase(
                        serviceLocator[TopUpInfoCache::class.java],
                        serviceLocator[GooglePayPaymentOptionFactory::class.java]
                )

        // Only the three use cases are added to the locator, so the factories are reachable only
        // through these instances.
        serviceLocator.addService(getTopUpInfoByIdUseCase)
        serviceLocator.addService(getTopUpInfoUseCase)
        serviceLocator.addService(getGooglePayPaymentOptionWithTopUpRequestIdUseCase)
    }
}
