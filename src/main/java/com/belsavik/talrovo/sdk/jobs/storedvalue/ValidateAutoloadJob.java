package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.storedvalue.AutoloadsError;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.GetAutoloadsResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.storedvalue.AutoloadStatus;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Reads the rider's autoloads through the repository, from cache or network, and checks them
 * against simple rules.
 */
public class ValidateAutoloadJob {
    
    @Nonnull
    private final GetAutoloadsResponseRepository getAutoloadsResponseRepository;

    public ValidateAutoloadJob(@Nonnull final GetAutoloadsResponseRepository getAutoloadsResponseRepository) {
        this.getAutoloadsResponseRepository = getAutoloadsResponseRepository;
    }

    @Nonnull
    public JobResult<AutoloadInternal> findAutoload(@Nonnull final String accountId, @Nonnull final String autoloadId) {
        // May return cached data, so the result reflects the cache unless the repository fetches
        // again.
        final JobResult<GetAutoloadsResponse> autoloadsResponseResult = getAutoloadsResponseRepository.getFromCacheOrNetwork(accountId);
        if (autoloadsResponseResult.hasFailed()) {
            return notifyErrorUnexpectedError(autoloadsResponseResult.getFailure());
        }
        final GetAutoloadsResponse autoloadsResponse = autoloadsResponseResult.getSuccess();
        AutoloadInternal autoload = null;
        for (AutoloadInternal existingAutoload : autoloadsResponse.getAutoloads()) {
            // Stops at the first match; if ids repeat, later entries are never returned.
            if (existingAutoload.getSvaAutoloadId().equals(autoloadId)) {
                autoload = existingAutoload;
                break;
            }
        }
        // An id not in the list, including when the list is empty, gives code 108.
        if (autoload == null) {
            return notifyError(AutoloadsError.CODE_SVA_AUTOLOAD_NOT_FOUND);
        }
        return new JobResult<>(autoload, null);
    }

    @Nullable
    public Error riderHasNoAutoload(@Nonnull final String accountId) {
        // Passes only when the rider has no autoloads at all, whatever their status.
        return validateAutoloads(
            accountId,
            112, // Error code to use if the rider has any autoloads (which they should not in this case)
            autoloads -> autoloads.getAutoloads().isEmpty()
        );
    }

    @Nullable
    public Error riderHasActiveAutoload(@Nonnull final String accountId, @Nonnull final String autoloadId) {
        return validateAutoloads(
            accountId,
            113, // Error code to use if the rider does not have an active autoload (which they should in this case)
            autoloads -> {
                for (AutoloadInternal autoload : autoloads.getAutoloads()) {
                    // The autoload must both match the id and have status exactly "ACTIVE"; a
                    // match in any other status fails with 113.
                    if (autoload.getSvaAutoloadId().equals(autoloadId)
                        && autoload.getStatus().equals(AutoloadStatus.ACTIVE.name())) {
                        return true;
                    }
                }
                return false;
            }
        );
    }

    /**
     * Validates the rider's current autoload data.
     * @param accountId The ID of the current account.
     * @param errorCode The code to use in an AutoloadError if the rule given does not return true.
     * @param rule The validation rule to apply.
     * @return An error if validation failed, or null if validation of all rules passed.
     */
    protected Error validateAutoloads(@Nonnull final String accountId,
                                                   final int errorCode,
                                                   @Nonnull ValidationRule rule) {
        final JobResult<GetAutoloadsResponse> autoloadsResult = getAutoloadsResponseRepository.getFromCacheOrNetwork(accountId);
        if (autoloadsResult.hasFailed()) {
            // Repository failures are returned as they are, not wrapped, so their domain may not
            // be the autoloads domain.
            return autoloadsResult.getFailure();
        } else if (!rule.validate(autoloadsResult.getSuccess())) {
            return new AutoloadsError(errorCode, null);
        } else {
            return null;
        }
    }

    @Nonnull
    private JobResult<AutoloadInternal> notifyErrorUnexpectedError(@Nonnull final Error networkError) {
        if (networkError.getDomain().equals("stored_value.autoloads")) {
            // Network error is already an AutoloadsError, so simply return it
            return new JobResult<>(null, networkError);
        } else {
            return new JobResult<>(
                null,
                new AutoloadsError(200, "Unexpected error.", networkError)
            );
        }
    }

    @Nonnull
    private JobResult<AutoloadInternal> notifyError(@Nonnull final Integer errorCode) {
        final AutoloadsError error = new AutoloadsError(
            errorCode,
            "See the 'Handling Errors from the SDK' page (https://docs.example/errors) for information about this error.",
            null
        );
        return new JobResult<>(null, error);
    }

    private interface ValidationRule {
        boolean validate(@Nonnull final GetAutoloadsResponse autoloads);
    }
}
