/*
 * Times a payment between startPaymentTime and stopAndPublishPaymentTime and logs one info line.
 * The line holds the elapsed milliseconds, success or failure, payment mode, request id, optional
 * backend time, network type and endpoint. The start time is the only state shared between the two
 * calls. The two calls must come in order; a stop without a matching start does nothing.
 */
package com.belsavik.talrovo.sdk.jobs.common;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger;
import com.belsavik.talrovo.sdk.platform.network.PlatformNetworkTypeDetector;
import com.belsavik.talrovo.sdk.platform.time.AbsoluteTimeProvider;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

public class PaymentTimePublisher {

    /**
     * Absolute time in nanoseconds from AbsoluteTimeProvider. 0 means no payment is being timed;
     * it is set by startPaymentTime and reset to 0 after each publish, so a second stop publishes
     * nothing.
     */
    private long paymentStartTime;

    @Nonnull
    private final InfoLogger infoLogger;
    @Nonnull
    private final AbsoluteTimeProvider absoluteTimeProvider;
    @Nonnull
    private final PlatformNetworkTypeDetector platformNetworkTypeDetector;

    public PaymentTimePublisher(
            @Nonnull final InfoLogger infoLogger,
            @Nonnull final AbsoluteTimeProvider absoluteTimeProvider,
            @Nonnull final PlatformNetworkTypeDetector platformNetworkTypeDetector
    ) {
        this.infoLogger = infoLogger;
        this.absoluteTimeProvider = absoluteTimeProvider;
        this.platformNetworkTypeDetector = platformNetworkTypeDetector;
    }

    /**
     * Calling this again before stop overwrites the earlier start, so only the latest start is
     * measured.
     */
    public void startPaymentTime() {
        paymentStartTime = absoluteTimeProvider.provide();
    }

    public void stopAndPublishPaymentTime(
            @Nonnull final JobResult<?> jobResult,
            @Nonnull final String paymentMode,
            @Nonnull final String requestID,
            @Nonnull final String endpoint
    ) {
        // If no payment transaction has been started before, we have nothing to send
        if (paymentStartTime == 0) {
            return;
        }

        // Calculate total payment time
        final long totalPaymentTimeNanos = absoluteTimeProvider.provide() - paymentStartTime;

        // Compose message
        String message = String.format(
                "totalPaymentTime=%d; result=%s; paymentMode=%s; requestId=%s",
                TimeUnit.NANOSECONDS.toMillis(totalPaymentTimeNanos),
                jobResult.hasFailed() ? PaymentResult.FAILURE : PaymentResult.SUCCESS,
                paymentMode,
                requestID
        );
        // The elapsed time above is converted with TimeUnit.NANOSECONDS.toMillis, which truncates:
        // 1,999,999 ns is logged as 1. The backend time is appended only when the job recorded it.
        if (jobResult.getNetworkingDurationMillis() != null) {
            message += "; totalBackendTime=" + jobResult.getNetworkingDurationMillis();
        }
        // Locale.ROOT keeps the lowercase form the same whatever the device locale is.
        message += "; networkType=" + platformNetworkTypeDetector.getNetworkType().toString().toLowerCase(
                Locale.ROOT
        );
        // The endpoint is written verbatim, normally one of the PaymentEndpointNames values, and
        // always ends the message.
        message += "; endpoint=" + endpoint;

        // Publish message
        infoLogger.logInfoAsync("PaymentTransactionTime", message);

        // Reset
        paymentStartTime = 0;
    }

    /**
     * Values written into the result field, chosen from jobResult.hasFailed().
     */
    static class PaymentResult {
        static final String SUCCESS = "success";
        static final String FAILURE = "failure";
    }

    /**
     * Endpoint labels that callers pass as the endpoint argument.
     */
    @SuppressWarnings("AbbreviationAsWordInName")
    public static class PaymentEndpointNames {
        public static final String PASSES_PURCHASE = "passesPurchase";
        public static final String AUTH_3DS_V1 = "auth3DSV1";
        public static final String AUTH_V1 = "authV1";
        public static final String PURCHASE_V1_1 = "purchaseV1.1";
        public static final String PURCHASE_V2 = "purchaseV2";
        public static final String TOPUP_3DS_V1 = "topUp3DSV1";
        public static final String TOPUP_V1 = "topUpV1";
    }
}
