/*
 * Wires error logging into the service locator: builds one ErrorLogger from the SDK configuration
 * and a LogAppErrorUseCase around it, then registers both.
 */
package com.belsavik.talrovo.sdk.jobs.error_logging;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

public class ErrorLoggingModule implements Module {
        @Nonnull
        private final SdkConfiguration sdkConfiguration;

        public ErrorLoggingModule(@Nonnull SdkConfiguration sdkConfiguration) {
            this.sdkConfiguration = sdkConfiguration;
        }

        @Override
        public void populateDependencies(ServiceLocator serviceLocator) {
                // The logger is registered without setUp, so its logging methods drop errors until
                // setUp is called with its collaborators.
                ErrorLogger errorLogger = new ErrorLogger(
                        sdkConfiguration.getHostname(),
                        sdkConfiguration.getBrandId(),
                        sdkConfiguration.getReportingChannel(),
                        sdkConfiguration.getTrafficSource(),
                        sdkConfiguration.isEncryptionEnabled()
                );

                // Needs ApiEntitlements to be in the locator already when this module populates.
                LogAppErrorUseCase logAppErrorUseCase = new LogAppErrorUseCase(serviceLocator.get(ApiEntitlements.class), errorLogger);

                serviceLocator.addService(errorLogger);
                serviceLocator.addService(logAppErrorUseCase);
        }
}
