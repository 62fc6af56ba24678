/*
 * Coalesces concurrent authentication requests into one run of AuthenticateDeviceJob on the
 * platform executor. The first caller creates a listener under the lock, stores it in currentRun
 * and submits the job. Later callers that find currentRun set just wait on that same listener. The
 * background task clears currentRun before it publishes the result, so a call that arrives after
 * that point starts a fresh run instead of reusing a finished one.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.authenticate;

import com.belsavik.talrovo.sdk.error.InternalError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.OnSingleJobExecutedListener;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Runs AuthenticateDeviceJob on the platform job executor, once for all the broker calls that
 * ask at the same time: a call that arrives while a run is under way waits for that run's result
 * instead of authenticating the device again.
 */
public class AuthenticateDeviceJobExecutor {

    /**
     * Guards currentRun. Both the calling threads and the background task take it.
     */
    @Nonnull
    private final Object lock = new Object();
    @Nonnull
    private final PlatformJobExecutor platformJobExecutor;
    @Nonnull
    private final OnSingleJobExecutedListener.Factory listenerFactory;
    @Nonnull
    private final AuthenticateDeviceJob authenticateDeviceJob;
    /**
     * Non-null only while a run has been submitted and has not yet finished. Every caller that
     * arrives in that window shares this listener and gets the same result.
     */
    @Nullable
    private OnSingleJobExecutedListener<Void> currentRun;

    public AuthenticateDeviceJobExecutor(@Nonnull final PlatformJobExecutor platformJobExecutor,
                                         @Nonnull final OnSingleJobExecutedListener.Factory listenerFactory,
                                         @Nonnull final AuthenticateDeviceJob authenticateDeviceJob) {
        this.platformJobExecutor = platformJobExecutor;
        this.listenerFactory = listenerFactory;
        this.authenticateDeviceJob = authenticateDeviceJob;
    }

    @Nonnull
    public JobResult<Void> execute() {
        final OnSingleJobExecutedListener<Void> listener;
        final boolean startRun;
        // Checking for null and creating the listener inside one locked block means two
        // simultaneous callers cannot both see null and start two runs.
        synchronized (lock) {
            startRun = currentRun == null;
            if (startRun) {
                currentRun = listenerFactory.create();
            }
            listener = currentRun;
        }
        if (startRun) {
            platformJobExecutor.execute(() -> {
                final JobResult<Void> result = authenticateDeviceJob.execute();
                synchronized (lock) {
                    // Callers that already took the listener still get this run's result. Anyone
                    // entering execute from now on starts a new run.
                    currentRun = null;
                }
                listener.onJobExecuted(result);
            });
        }
        try {
            return listener.waitForJobResult();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code higher up still sees it. The run itself keeps
            // going for any other waiters.
            Thread.currentThread().interrupt();
            return new JobResult<>(null, new InternalError(getClass(),
                    "Interrupted while waiting for the device to authenticate"));
        }
    }
}
