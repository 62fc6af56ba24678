/*
 * Bridges OkHttp's asynchronous callbacks to a blocking call: the client thread enqueues the call
 * with this callback and blocks in awaitResult, while OkHttp's thread stores the outcome through
 * finish, which opens a one-shot latch. failed builds a result for a request that was never sent
 * or whose wait was interrupted, without touching the latch. The latch opens once and stays open,
 * so each request needs a fresh callback from the Factory.
 */
package com.belsavik.talrovo.sdk.platform.network;

import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Collects the outcome of one OkHttp call, so the thread that enqueued the call can wait for it.
 */
public class ResponseCallback implements Callback {

    private final ExceptionToErrorConverter exceptionToErrorConverter;
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * Written before the latch counts down and read only after await returns, so a waiting thread
     * sees the stored outcome.
     */
    private volatile Result<HttpResponse> result;

    ResponseCallback(@Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Override
    public void onFailure(@Nonnull final Call call, @Nonnull final IOException e) {
        finish(new Result<>(null, exceptionToErrorConverter.convertExceptionToError(e)));
    }

    @Override
    public void onResponse(@Nonnull final Call call, @Nonnull final Response response) {
        // Try-with-resources closes the body even when reading it fails, releasing the connection.
        try (ResponseBody responseBody = response.body()) {
            final Map<String, String> headers = new HashMap<>();
            for (String name : response.headers().names()) {
                // When a header name repeats, response.header puts only its last value into the
                // map.
                headers.put(name, response.header(name));
            }
            // A missing body is reported as an empty array rather than as a failure.
            final byte[] body = responseBody == null ? new byte[0] : responseBody.bytes();
            finish(new Result<>(new HttpResponse(headers, body, response.code()), null));
        } catch (IOException e) {
            // The body could not be read in full.
            onFailure(call, e);
        }
    }

    /**
     * Blocks until the call has succeeded or failed.
     */
    @Nonnull
    Result<HttpResponse> awaitResult() throws InterruptedException {
        done.await();
        return result;
    }

    /**
     * The result for a request that could not be sent at all.
     */
    @Nonnull
    Result<HttpResponse> failed(@Nonnull final Exception exception) {
        return new Result<>(null, exceptionToErrorConverter.convertExceptionToError(exception));
    }

    private void finish(@Nonnull final Result<HttpResponse> result) {
        // The result must be set before countDown, or a released waiter could read null.
        this.result = result;
        done.countDown();
    }

    public static class Factory {
        private final ExceptionToErrorConverter exceptionToErrorConverter;

        public Factory(@Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
            this.exceptionToErrorConverter = exceptionToErrorConverter;
        }

        @Nonnull
        ResponseCallback create() {
            return new ResponseCallback(exceptionToErrorConverter);
        }
    }
}
