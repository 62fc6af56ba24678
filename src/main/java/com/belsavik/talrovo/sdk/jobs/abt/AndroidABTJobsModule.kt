package com.belsavik.talrovo.sdk.jobs.abt

import com.belsavik.talrovo.sdk.service_locator.Module
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator

/**
 * Note, this implementation is not platform-dependent, and would work in other JVM-based
 * environments. All ABT dependencies are set up inside this module.
 */
internal class AndroidABTJobsModule : Module {
    /**
     * Needs GetAssociateEMVCardInfoInternalJob already registered, so any module adding it must
     * populate first.
     */
    override fun populateDependencies(serviceLocator: ServiceLocator) {
        // The payment options factory is built first because the card info factory takes it in its
        // constructor.
        val associateEMVCardPaymentOptionsFactory =
            AssociateEMVCardPaymentOptionsFactory()
        val associateEMVCardInfoFactory = AssociateEMVCardInfoFactory(
            associateEMVCardPaymentOptionsFactory
        )
        // Only the use case is registered; both factories are reachable only through it.
        serviceLocator.addService(
            GetAssociateEMVCardInfoUseCase(
                serviceLocator.get(
                    GetAssociateEMVCardInfoInternalJob::class.java
                ),
                associateEMVCardInfoFactory
            )
        )
    }
}
