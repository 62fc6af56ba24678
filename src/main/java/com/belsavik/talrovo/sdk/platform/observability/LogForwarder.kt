package com.belsavik.talrovo.sdk.platform.observability

import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse
import com.belsavik.talrovo.sdk.jobs.JobResult

class LogForwarder : PlatformLogForwarder {

    // Sends nothing; always reports an empty 200 response echoing the given headers.
    override fun forwardLogs(
        headers: Map<String, String>,
        body: String
    ): JobResult<HttpResponse> {
        return JobResult(
            HttpResponse(
                headers,
                ByteArray(0),
                200
            ),
            null
        )
    }
}
