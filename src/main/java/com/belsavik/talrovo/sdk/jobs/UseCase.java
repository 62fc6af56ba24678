package com.belsavik.talrovo.sdk.jobs;

import javax.annotation.Nonnull;

/**
 * One operation of the SDK's public API, run with no arguments; arguments are bound when the use
 * case is created, often by a lambda that captures them.
 */
public interface UseCase<T> {

    /**
     * This never returns null; a failure is carried inside the JobResult.
     */
    @Nonnull
    JobResult<T> execute();
}
