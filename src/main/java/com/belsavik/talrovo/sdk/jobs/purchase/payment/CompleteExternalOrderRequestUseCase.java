/*
 * Completes an order request that an external provisioning partner has taken. execute checks that
 * the external provisioning mode is available, sends the request as JSON to the completion path
 * for the brand and the request's order id, and syncs tickets only if that request succeeded. The
 * two static helpers, complete and syncTickets, hold the request and the sync steps;
 * CompleteExternalPaymentRequestUseCase calls them too, so their error mapping is shared by both
 * flows. Errors are returned in the result, never thrown.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.ExternalOrderRequest;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.network.PathBuilder;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * {@link UseCase} run after an external provisioning partner has taken an external order request:
 * the request is given to the server (PUT /order/{orderId}/complete), which validates it and
 * issues its tickets, and the wallet is synced, which brings those tickets.
 */
public class CompleteExternalOrderRequestUseCase implements UseCase<Void> {

    @Nonnull
    private final PurchaseModes purchaseModes;
    @Nonnull
    private final SyncTicketsJobExecutor syncTicketsJobExecutor;
    @Nonnull
    private final FOrcHttpJob fOrcHttpJob;
    @Nonnull
    private final JsonConverter jsonConverter;
    /**
     * Brand id filled into the path; the order id comes from the request itself.
     */
    @Nonnull
    private final String brandId;
    /**
     * The request to complete: its order id picks the path and the whole object is sent as the
     * body.
     */
    @Nonnull
    private final ExternalOrderRequest externalOrderRequest;

    /**
     * Package-private; callers get instances from Factory, which binds the shared dependencies to
     * one request.
     */
    CompleteExternalOrderRequestUseCase(@Nonnull final PurchaseModes purchaseModes,
                                        @Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor,
                                        @Nonnull final FOrcHttpJob fOrcHttpJob,
                                        @Nonnull final JsonConverter jsonConverter,
                                        @Nonnull final String brandId,
                                        @Nonnull final ExternalOrderRequest externalOrderRequest) {
        this.purchaseModes = purchaseModes;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        this.fOrcHttpJob = fOrcHttpJob;
        this.jsonConverter = jsonConverter;
        this.brandId = brandId;
        this.externalOrderRequest = externalOrderRequest;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        // Checked first, so with the mode off no request is sent and no sync runs.
        if (!purchaseModes.isExternalProvisioningPurchaseModeAvailable()) {
            return new JobResult<>(null, new PurchaseError(
                    PurchaseError.CODE_EXTERNAL_PROVISIONING_PURCHASE_MODE_NOT_FOUND,
                    "See the 'Handling Errors from the SDK' page (https://wiki.example/handling-errors) for information about this error."));
        }
        final FOrcEndpoint endpoint = FOrcEndpoint.COMPLETE_EXTERNAL_ORDER_REQUEST;
        final String path = new PathBuilder(endpoint.getPath())
                .setBrandId(brandId)
                .setOrderId(externalOrderRequest.getOrderId())
                .build();
        final JobResult<Void> completeResult = complete(fOrcHttpJob, jsonConverter, endpoint, path, externalOrderRequest);
        // A failed completion is returned as it is and the sync is skipped; after a success the
        // sync's result stands for the whole call, including its networking duration, which the
        // completion result does not carry.
        return completeResult.hasFailed() ? completeResult : syncTickets(syncTicketsJobExecutor);
    }

    /**
     * Gives a request to the server at the endpoint's path; a refusal, like any failed request,
     * becomes an underlying network error whose cause holds the server's error code.
     */
    @Nonnull
    static JobResult<Void> complete(@Nonnull final FOrcHttpJob fOrcHttpJob,
                                    @Nonnull final JsonConverter jsonConverter,
                                    @Nonnull final FOrcEndpoint endpoint,
                                    @Nonnull final String path,
                                    @Nonnull final Object request) {
        final JobResult<String> result;
        try {
            // The body is converted to JSON inside the try, so a conversion failure ends the call
            // before any request is made; whether the body is encrypted comes from the endpoint.
            result = fOrcHttpJob.makeRequest(endpoint.getHttpMethod(), path, jsonConverter.convert(request),
                    endpoint.shouldEncryptRequestBody(), null);
        } catch (final JSONException e) {
            // A JSON conversion failure becomes an unexpected purchase error carrying the
            // converter's message.
            return new JobResult<>(null, PurchaseError.unexpectedError(new JsonError(e.getMessage())));
        }
        if (result.hasFailed()) {
            // Every failed request is wrapped the same way, with no check of the error's domain,
            // so an error already in the purchase domain is wrapped as well.
            return new JobResult<>(null, PurchaseError.underlyingNetworkError(result.getFailure()));
        }
        // Success carries no value; the response body is not read.
        return new JobResult<>(null, null);
    }

    /**
     * Syncs the wallet; a failed sync becomes an unexpected purchase error.
     */
    @Nonnull
    static JobResult<Void> syncTickets(@Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor) {
        // Runs the wallet sync through the executor and waits for its result.
        final JobResult<WalletStatus> syncResult = syncTicketsJobExecutor.execute();
        if (syncResult.hasFailed()) {
            // The sync's networking duration is kept on the failure as well as on the success, so
            // callers see the time spent either way.
            return new JobResult<>(null, PurchaseError.unexpectedError(syncResult.getFailure()),
                    syncResult.getNetworkingDurationMillis());
        }
        return new JobResult<>(null, null, syncResult.getNetworkingDurationMillis());
    }

    /**
     * Holds the dependencies shared by all completions; each create binds them to one external
     * order request.
     */
    public static class Factory {

        @Nonnull
        private final PurchaseModes purchaseModes;
        @Nonnull
        private final SyncTicketsJobExecutor syncTicketsJobExecutor;
        @Nonnull
        private final FOrcHttpJob fOrcHttpJob;
        @Nonnull
        private final JsonConverter jsonConverter;
        @Nonnull
        private final String brandId;

        public Factory(@Nonnull final PurchaseModes purchaseModes,
                       @Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor,
                       @Nonnull final FOrcHttpJob fOrcHttpJob,
                       @Nonnull final JsonConverter jsonConverter,
                       @Nonnull final String brandId) {
            this.purchaseModes = purchaseModes;
            this.syncTicketsJobExecutor = syncTicketsJobExecutor;
            this.fOrcHttpJob = fOrcHttpJob;
            this.jsonConverter = jsonConverter;
            this.brandId = brandId;
        }

        @Nonnull
        public CompleteExternalOrderRequestUseCase create(@Nonnull final ExternalOrderRequest externalOrderRequest) {
            return new CompleteExternalOrderRequestUseCase(purchaseModes, syncTicketsJobExecutor, fOrcHttpJob,
                    jsonConverter, brandId, externalOrderRequest);
        }
    }
}
