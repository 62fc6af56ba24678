package com.belsavik.talrovo.sdk.jobs;

import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Nonnull;

/**
 * Runs jobs off the calling thread on a pool of background threads, which grows as jobs arrive and
 * lets idle threads end.
 */
public class AndroidJobExecutor implements PlatformJobExecutor {

    /**
     * This pool has no bound on its thread count, so jobs never wait in a queue. Idle threads end
     * after sixty seconds.
     */
    @Nonnull
    private final ExecutorService executorService = Executors.newCachedThreadPool();

    @Override
    public void execute(@Nonnull final Runnable job) {
        // This returns at once; the job runs later on a pool thread.
        executorService.execute(job);
    }
}
