package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.jobs.JobResult;

import javax.annotation.Nonnull;

/**
 * A request prepared by a client, sent and read into its response type each time it is executed.
 *
 * @param <T> the type the response is read into
 */
public interface HttpJob<T> {

    /**
     * Executing twice sends the request twice.
     */
    @Nonnull
    JobResult<T> execute();
}
