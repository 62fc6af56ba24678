/*
 * Lets the app log its own errors only when the entitlements grant retail access; otherwise it
 * returns a failed JobResult carrying ErrorLoggingError and logs nothing.
 */
package com.belsavik.talrovo.sdk.jobs.error_logging;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.error_logging.ErrorLoggingError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;

import javax.annotation.Nonnull;

public class LogAppErrorUseCase {

        @Nonnull
        private final ApiEntitlements apiEntitlements;

        @Nonnull
        private final ErrorLogger errorLogger;

        public LogAppErrorUseCase(@Nonnull ApiEntitlements apiEntitlements,
                                  @Nonnull ErrorLogger errorLogger) {
            this.apiEntitlements = apiEntitlements;
            this.errorLogger = errorLogger;
        }

        @Nonnull
        public JobResult<Void> logError(Error error) {
            if (!apiEntitlements.hasRetailAccess()) {
                ErrorLoggingError errorLoggingError = new ErrorLoggingError(ErrorLoggingError.CODE_RETAIL_ACCESS_ENTITLEMENT_REQUIRED);
                return new JobResult<>(null, errorLoggingError);
            }

            // Success is returned at once. The error is saved in the background, or dropped if the
            // logger is not set up, and the caller never sees which.
            errorLogger.logAppError(error);
            return new JobResult<>(null, null);
        }
}
