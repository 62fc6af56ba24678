package com.belsavik.talrovo.sdk.jobs;

import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;

/**
 * Hands the result of one job run to every thread that waits for it: the thread that runs the job
 * calls {@link #onJobExecuted}, and each waiting thread gets that same result from
 * {@link #waitForJobResult}. A listener is used for a single run only.
 */
public class OnSingleJobExecutedListener<T> {

    @Nonnull
    private final CountDownLatch latch = new CountDownLatch(1);
    /**
     * The field is volatile, and it is set before the latch opens, so every waiting thread reads
     * the stored result.
     */
    private volatile JobResult<T> jobResult;

    public void onJobExecuted(@Nonnull final JobResult<T> jobResult) {
        this.jobResult = jobResult;
        // The latch counts from 1, so a second call replaces the result but does not block or
        // reopen the latch.
        latch.countDown();
    }

    /**
     * Blocks until the job has run, then returns its result.
     */
    @Nonnull
    public JobResult<T> waitForJobResult() throws InterruptedException {
        // Once the latch has opened, this returns at once for every later caller.
        latch.await();
        return jobResult;
    }

    public static class Factory {

        @Nonnull
        public <T> OnSingleJobExecutedListener<T> create() {
            return new OnSingleJobExecutedListener<>();
        }
    }
}
