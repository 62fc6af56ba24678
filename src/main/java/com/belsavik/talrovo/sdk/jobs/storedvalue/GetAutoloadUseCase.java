/*
 * Fetches the logged-in user's autoloads and returns one of them as an Autoload. After the
 * stored-value entitlement and login checks, it fetches the autoloads response from the network
 * through GetAutoloadsResponseRepository. It picks the oldest ACTIVE autoload, or the oldest
 * INACTIVE one if no ACTIVE autoload exists, and converts it through AutoloadFactory. Failures are
 * returned as AutoloadsError values, and upstream errors already in the "stored_value.autoloads"
 * domain pass through unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.storedvalue.AutoloadsError;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.GetAutoloadsResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.storedvalue.Autoload;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetAutoloadUseCase {

    /**
     * Shared message for codes 156, 900, 102 and 101, so the code is what tells these cases apart.
     */
    private static final String GENERIC_ERROR_MESSAGE =
            "See the 'Handling Errors from the SDK' page (https://wiki.example/x/errors) for information about this error.";

    @Nonnull private final ApiEntitlements apiEntitlements;
    @Nonnull private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull private final GetAutoloadsResponseRepository getAutoloadsResponseRepository;
    @Nonnull private final AutoloadFactory autoloadFactory;

    public GetAutoloadUseCase(
            @Nonnull ApiEntitlements apiEntitlements,
            @Nonnull GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull GetAutoloadsResponseRepository getAutoloadsResponseRepository,
            @Nonnull AutoloadFactory autoloadFactory
    ) {
        this.apiEntitlements = apiEntitlements;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.getAutoloadsResponseRepository = getAutoloadsResponseRepository;
        this.autoloadFactory = autoloadFactory;
    }

    @Nonnull
    public JobResult<Autoload> getAutoload() {
        // The entitlement is checked first. Without it, code 156 is returned before any login or
        // network call.
        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(
                    156,
                    GENERIC_ERROR_MESSAGE,
                    null);
        }

        final JobResult<LoginStatus> loginStatusJobResult = getLoginStatusUseCase.execute();
        if (loginStatusJobResult.hasFailed()) {
            // A login-status failure becomes code 900, with the failure kept as the cause.
            return notifyError(
                    900,
                    GENERIC_ERROR_MESSAGE,
                    loginStatusJobResult.getFailure());
        }

        final UserAccount userAccount = loginStatusJobResult.getSuccess().getUserAccount();
        // With no user account there is no account id to fetch with, so code 102 is returned.
        if (userAccount == null) {
            return notifyError(
                    102,
                    GENERIC_ERROR_MESSAGE,
                    loginStatusJobResult.getFailure());
        } else {
            final String accountId = userAccount.getAccountId();
            // The repository's network path is used here, so each call asks the server again
            // rather than reading its cache.
            final JobResult<GetAutoloadsResponse> toppingAutoloadsJobResult =
                    getAutoloadsResponseRepository.getFromNetwork(accountId);
            if (toppingAutoloadsJobResult.hasFailed()) {
                return notifyErrorNetworkError(toppingAutoloadsJobResult.getFailure());
            } else {
                final AutoloadInternal autoloadInternal =
                        getOldestAutoload(toppingAutoloadsJobResult.getSuccess().getAutoloads());
                // A null result means the list held no ACTIVE or INACTIVE autoload, including an
                // empty list. That case gives code 101.
                if (autoloadInternal == null) {
                    return notifyError(
                            101,
                            GENERIC_ERROR_MESSAGE,
                            loginStatusJobResult.getFailure());
                } else {
                    // Only the one selected autoload is converted and returned; the rest of the
                    // fetched list is discarded.
                    final Autoload autoload = autoloadFactory.create(autoloadInternal);
                    return new JobResult<>(autoload, null);
                }
            }
        }
    }


    // Oldest active autoload, falling back to the oldest inactive one.
    private AutoloadInternal getOldestAutoload(final List<AutoloadInternal> autoloads) {
        AutoloadInternal autoloadInternal = null;
        AutoloadInternal inactiveAutoloadInternal = null;
        for (AutoloadInternal a : autoloads) {
            if ("ACTIVE".equals(a.getStatus())) {
                if (autoloadInternal == null || autoloadInternal.getCreatedAt() > a.getCreatedAt()) {
                    autoloadInternal = a;
                }
            } else if ("INACTIVE".equals(a.getStatus())) {
                if (inactiveAutoloadInternal == null
                        || inactiveAutoloadInternal.getCreatedAt() > a.getCreatedAt()) {
                    inactiveAutoloadInternal = a;
                }
            }
        }
        return autoloadInternal != null ? autoloadInternal : inactiveAutoloadInternal;
    }

    /**
     * Failures in the "stored_value.autoloads" domain are returned as they are. Any other
     * repository failure is wrapped as code 200 "Underlying network error." with the original as
     * the cause.
     */
    @Nonnull
    private JobResult<Autoload> notifyErrorNetworkError(@Nonnull final Error failure) {
        if (failure.getDomain().equals("stored_value.autoloads")) {
            return new JobResult<>(null, failure);
        } else {
            return notifyError(
                    200,
                    "Underlying network error.",
                    failure);
        }
    }

    /**
     * Builds the AutoloadsError that every failure path in this class returns. The failure
     * argument may be null when there is no cause.
     */
    @Nonnull
    private JobResult<Autoload> notifyError(
            @Nonnull final Integer code,
            @Nonnull final String message,
            @Nullable final Error failure
    ) {
        final AutoloadsError autoloadsError =
                new AutoloadsError(code, message, failure);
        return new JobResult<>(null, autoloadsError);
    }
}
