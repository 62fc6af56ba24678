/*
 * Sends a create-autoload request holding the top-up threshold and amount for one account. The
 * HTTP result is reduced to a JobResult<Void>.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.storedvalue.CreateAutoloadRequest;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.aeg.AutoloadsHttpJobs;
import com.belsavik.talrovo.sdk.models.common.Money;

import javax.annotation.Nonnull;

public class CreateAutoloadJob {

    @Nonnull private final AutoloadsHttpJobs autoloadsHttpJobs;

    public CreateAutoloadJob(@Nonnull AutoloadsHttpJobs autoloadsHttpJobs) {
        this.autoloadsHttpJobs = autoloadsHttpJobs;
    }

    @Nonnull
    public JobResult<Void> createAutoload(@Nonnull String accountId,
            @Nonnull Money topUpThreshold,
            @Nonnull Money topUpAmount) {
        CreateAutoloadRequest createAutoloadRequest = new CreateAutoloadRequest(topUpThreshold,
                topUpAmount);
        JobResult<?> result = autoloadsHttpJobs.createAutoload(accountId,
                createAutoloadRequest);
        // Any response body is dropped. A failure is passed on unchanged, and success returns an
        // empty JobResult.
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        return new JobResult<>(null, null);
    }
}
