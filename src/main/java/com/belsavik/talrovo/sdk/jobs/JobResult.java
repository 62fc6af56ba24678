/*
 * Generic outcome of a job: a success value, an Error failure and an optional measured networking
 * time. Callers tell the outcome by hasFailed, which looks only at the failure, so a result built
 * with both values counts as failed. ErrorUtils builds its failures with a null success.
 */
package com.belsavik.talrovo.sdk.jobs;

import com.belsavik.talrovo.sdk.error.Error;

import java.util.Objects;

import javax.annotation.Nullable;

public class JobResult<S> {

    /**
     * Boxed so that an unmeasured duration can be null; the two-argument constructor leaves it
     * null.
     */
    @Nullable
    private final Long networkingDurationMillis;
    private final S success;
    private final Error failure;

    public JobResult(final S success, final Error failure) {
        this(success, failure, null);
    }

    public JobResult(final S success, final Error failure, @Nullable Long networkingDurationMillis) {
        this.success = success;
        this.failure = failure;
        this.networkingDurationMillis = networkingDurationMillis;
    }

    public Error getFailure() {
        return failure;
    }

    @Nullable
    public Long getNetworkingDurationMillis() {
        return networkingDurationMillis;
    }

    public S getSuccess() {
        return success;
    }

    public boolean hasFailed() {
        return failure != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        JobResult<?> jobResult = (JobResult<?>) o;
        return Objects.equals(success, jobResult.success)
                && Objects.equals(failure, jobResult.failure)
                && Objects.equals(networkingDurationMillis, jobResult.networkingDurationMillis);
    }

    @Override
    public int hashCode() {
        return Objects.hash(success, failure, networkingDurationMillis);
    }
}
