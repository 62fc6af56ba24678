/*
 * Builds the purchase-finalising object graph by hand and registers its parts in the service
 * locator. Each factory is built from the one created before it: GooglePayHelpers feeds
 * GooglePayPaymentOptionFactory, which feeds PaymentOptionsFactory, which feeds one
 * FinalisedOrderFactory. Both use cases share that FinalisedOrderFactory. The two jobs are fetched
 * from the locator during this call, so they are expected to be registered before
 * populateDependencies runs.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise

import com.belsavik.talrovo.sdk.jobs.purchase.get.GetFinalisedOrderByIdJob
import com.belsavik.talrovo.sdk.service_locator.Module
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator

/**
 * Populate the service locator with Android-specific job-related dependencies.
 */
internal class AndroidPurchaseJobsModule(private val countryCode: String?,
                                         private val brandName: String)
    : Module {

    override fun populateDependencies(serviceLocator: ServiceLocator) {
        val googlePayHelpers = GooglePayHelpers()
        // A null countryCode here makes the factory return no Google Pay option for any order.
        val googlePayPaymentOptionFactory = GooglePayPaymentOptionFactory(countryCode, brandName, googlePayHelpers)
        val paymentOptionsFactory = PaymentOptionsFactory(googlePayPaymentOptionFactory)
        val finalisedOrderFactory = FinalisedOrderFactory(paymentOptionsFactory)
        val finaliseOrderUseCase = FinaliseOrderUseCase(
            serviceLocator.get(FinaliseOrderJob::class.java),
            finalisedOrderFactory
        )
        val getFinalisedOrderByIdUseCase = GetFinalisedOrderByIdUseCase(
            serviceLocator.get(GetFinalisedOrderByIdJob::class.java),
            finalisedOrderFactory
        )
        // FinalisedOrderFactory is shared by both use cases but is not itself added to the
        // locator.
        serviceLocator.addService(googlePayHelpers)
        serviceLocator.addService(googlePayPaymentOptionFactory)
        serviceLocator.addService(paymentOptionsFactory)
        serviceLocator.addService(finaliseOrderUseCase)
        serviceLocator.addService(getFinalisedOrderByIdUseCase)
    }

}
