package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * The headers an app must send with a payment request that it makes to FOrc itself: the common
 * headers that identify the device, the app and the brand's channel.
 */
public class GetExternalFOrcHeadersJob {

    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;

    public GetExternalFOrcHeadersJob(@Nonnull final CommonHeadersProvider commonHeadersProvider) {
        this.commonHeadersProvider = commonHeadersProvider;
    }

    @Nonnull
    public JobResult<Map<String, String>> getExternalFOrcHeaders() {
        // Only the common headers are returned. No bearer token is added, unlike requests sent
        // through FOrcHttpJob.
        return commonHeadersProvider.provide();
    }
}
