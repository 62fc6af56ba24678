/*
 * Changes the threshold, recharge amount and status of one of the logged-in rider's existing
 * autoloads. updateAutoload runs a fixed chain of checks: entitlement, login, that the autoload
 * exists, the status change, brand config and amount limits. Only then does it send the update
 * over the network, refresh the cached autoload list and convert the result to the public Autoload
 * model. Each step returns early with a failed JobResult, so nothing is sent unless every earlier
 * check passes. Failures come back as AutoloadsError, wrapping the underlying error where there is
 * one.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.storedvalue.AutoloadsError;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadConfig;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadUpdateRequestBody;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.aeg.AutoloadsHttpJobs;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.models.storedvalue.Autoload;
import com.belsavik.talrovo.sdk.models.storedvalue.AutoloadStatus;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UpdateAutoloadUseCase {
    
    @Nonnull
    private final ApiEntitlements apiEntitlements;

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    @Nonnull
    private final AutoloadsHttpJobs autoloadsHttpJobs;

    @Nonnull
    private final AutoloadFactory autoloadFactory;

    @Nonnull
    private final AutoloadConfigRepository autoloadConfigRepository;

    @Nonnull
    private final ValidateTopUpJob validateTopUpJob;

    @Nonnull
    private final ValidateAutoloadJob validateAutoloadJob;

    @Nonnull
    private final GetAutoloadsResponseRepository getAutoloadsResponseRepository;

    public UpdateAutoloadUseCase(@Nonnull final ApiEntitlements apiEntitlements,
                                 @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
                                 @Nonnull final AutoloadsHttpJobs autoloadsHttpJobs,
                                 @Nonnull final AutoloadFactory autoloadFactory,
                                 @Nonnull final AutoloadConfigRepository autoloadConfigRepository,
                                 @Nonnull final ValidateTopUpJob validateTopUpJob,
                                 @Nonnull final ValidateAutoloadJob validateAutoloadJob,
                                 @Nonnull final GetAutoloadsResponseRepository getAutoloadsResponseRepository) {
        this.apiEntitlements = apiEntitlements;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.autoloadsHttpJobs = autoloadsHttpJobs;
        this.autoloadFactory = autoloadFactory;
        this.autoloadConfigRepository = autoloadConfigRepository;
        this.validateTopUpJob = validateTopUpJob;
        this.validateAutoloadJob = validateAutoloadJob;
        this.getAutoloadsResponseRepository = getAutoloadsResponseRepository;
    }

    /**
     * Returns either the updated autoload or an error, never both. The threshold and tw2 amount
     * are raw long values in the existing autoload's currency.
     */
    @Nonnull
    public JobResult<Autoload> updateAutoload(@Nonnull final String autoloadId,
                                              final long autoloadThreshold,
                                              final long autoloadTw2Amount,
                                              @Nonnull final AutoloadStatus autoloadStatus) {
        // Entitlement is checked before any other call, so an app without it fails before login
        // status is even read.
        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(AutoloadsError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED);
        }

        // A failed login lookup is wrapped under code 900, with the original error nested.
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return notifyError(900, loginStatusResult.getFailure());
        }
        
        // A successful login status that carries no user account means nobody is logged in.
        final UserAccount userAccount = loginStatusResult.getSuccess().getUserAccount();
        if (userAccount == null) {
            return notifyError(AutoloadsError.CODE_NO_USER_LOGGED_IN, loginStatusResult.getFailure());
        }
        final String accountId = userAccount.getAccountId();

        // Finds the autoload in the rider's autoload list, which comes from cache or network. An
        // unknown id comes back as a failure and is passed on through notifyErrorNetworkError.
        final JobResult<AutoloadInternal> autoloadResult = validateAutoloadJob.findAutoload(accountId, autoloadId);
        if (autoloadResult.hasFailed()) {
            return notifyErrorNetworkError(autoloadResult.getFailure());
        }
        final AutoloadInternal existingAutoload = autoloadResult.getSuccess();
        // The currency for the new amounts is taken from the existing autoload, so an update never
        // changes currency.
        final String currencyCode = existingAutoload.getAmount().getCurrencyCode();
        final AutoloadStatus status = AutoloadStatus.valueOfOrUnknown(existingAutoload.getStatus());
        // An inactive autoload may only be updated if the update reactivates it: INACTIVE to
        // ACTIVE passes, while INACTIVE to INACTIVE fails here. An autoload that is already active
        // is not restricted.
        if (status == AutoloadStatus.INACTIVE && autoloadStatus != AutoloadStatus.ACTIVE) {
            return notifyError(AutoloadsError.CODE_UPDATED_INACTIVE_AUTOLOAD_WILL_STILL_BE_INACTIVE_AFTER_UPDATE);
        }
        
        final JobResult<AutoloadConfig> autoloadConfigResult = autoloadConfigRepository.getPrimaryAutoloadConfig();
        if (autoloadConfigResult.hasFailed()) {
            return notifyError(900, autoloadConfigResult.getFailure());
        }

        final AutoloadConfig autoloadConfig = autoloadConfigResult.getSuccess();
        // The config lookup can succeed with a null value, which is treated as the brand not
        // supporting autoload.
        if (autoloadConfig == null) {
            return notifyError(AutoloadsError.CODE_BRAND_DOES_NOT_SUPPORT_AUTOLOAD);
        }

        // Checks the recharge amount against the config limits and the threshold against its
        // balance thresholds, and requires that the amount is not below the threshold. Any error
        // is passed through or wrapped according to its domain.
        final Error validationError = validateTopUpJob.validateAutoloadAmounts(autoloadConfig, autoloadThreshold, autoloadTw2Amount);
        if (validationError != null) {
            return notifyError(validationError);
        }

        final Money autoloadAmount = new Money(autoloadThreshold, currencyCode);
        final Money autoloadRecharge = new Money(autoloadTw2Amount, currencyCode);
        // The new status is sent by enum name, so ACTIVE becomes the string "ACTIVE".
        final String newStatusName = autoloadStatus.name();
        final AutoloadUpdateRequestBody autoloadUpdateRequestBody = new AutoloadUpdateRequestBody(
            autoloadAmount,
            autoloadRecharge,
            newStatusName
        );

        final JobResult<AutoloadInternal> autoloadUpdateResult = autoloadsHttpJobs.updateAutoload(accountId, autoloadId, autoloadUpdateRequestBody);
        if (autoloadUpdateResult.hasFailed()) {
            return notifyErrorNetworkError(autoloadUpdateResult.getFailure());
        }
        
        final AutoloadInternal updatedAutoload = autoloadUpdateResult.getSuccess();
        // The cache is refreshed only after the server accepts the update; a failed update returns
        // above without touching it.
        getAutoloadsResponseRepository.updateCachedData(updatedAutoload, accountId);
        final Autoload updatedAutoloadPublic = autoloadFactory.create(updatedAutoload);
        return new JobResult<>(updatedAutoloadPublic, null);
    }

    @Nonnull
    private JobResult<Autoload> notifyErrorNetworkError(@Nonnull final Error networkError) {
        if (networkError.getDomain().equals("stored_value.autoloads")) {
            // Network error is already an AutoloadsError, so simply return it
            return new JobResult<>(null, networkError);
        } else {
            // An error from another domain is wrapped in a new AutoloadsError with code 200, and
            // the original is kept nested.
            return new JobResult<>(
                null,
                new AutoloadsError(200, "Underlying network error.", networkError)
            );
        }
    }

    @Nonnull
    private JobResult<Autoload> notifyError(@Nonnull final Error error) {
        if (error.getDomain().equals("stored_value.autoloads")) {
            // Error is already an AutoloadsError, so simply return it
            return new JobResult<>(null, error);
        } else {
            // An error from another domain is wrapped under the unknown-error code, with the
            // original kept as the nested error.
            return new JobResult<>(
                null,
                new AutoloadsError(AutoloadsError.CODE_UNKNOWN_ERROR_CODE, error)
            );
        }
    }

    @Nonnull
    private JobResult<Autoload> notifyError(@Nonnull final Integer errorCode) {
        // Used when there is no underlying error to nest.
        return notifyError(errorCode, null);
    }

    @Nonnull
    private JobResult<Autoload> notifyError(@Nonnull final Integer errorCode, @Nullable final Error nestedError) {
        final AutoloadsError error = new AutoloadsError(errorCode, nestedError);

        return new JobResult<>(null, error);
    }
}
