package com.belsavik.talrovo.sdk.platform.jobs;

import com.belsavik.talrovo.sdk.jobs.UseCase;

import javax.annotation.Nonnull;

/**
 * Runs jobs in the background, away from the caller's thread.
 */
public interface PlatformJobExecutor {

    void execute(@Nonnull Runnable job);

    /**
     * Runs a job that gives a result nobody waits for; the result is dropped.
     */
    default <T> void execute(@Nonnull UseCase<T> job) {
        // The cast sends the call to the Runnable overload rather than back to this one.
        execute((Runnable) job::execute);
    }
}
