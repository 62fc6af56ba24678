/*
 * Declares one operation that sends a block of log text with the given headers and returns the
 * HTTP response wrapped in a job result.
 */
package com.belsavik.talrovo.sdk.platform.observability;

import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.Map;

import javax.annotation.Nonnull;

public interface PlatformLogForwarder {
    @Nonnull
    JobResult<HttpResponse> forwardLogs(@Nonnull Map<String, String> headers, @Nonnull String logs);
}
