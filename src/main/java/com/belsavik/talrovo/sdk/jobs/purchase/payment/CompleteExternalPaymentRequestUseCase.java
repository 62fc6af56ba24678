/*
 * Completes an external payment for a finalised order kept in the finalised orders cache. execute
 * checks the external payment mode, checks that the order named by the request reference is
 * cached, sends the request body to the completion endpoint through
 * CompleteExternalOrderRequestUseCase.complete, records the payment as succeeded in the order
 * progress store, then syncs tickets through the shared syncTickets helper. Each step runs only if
 * the one before it succeeded, so a failed check or completion leaves the order's progress
 * untouched.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.network.PathBuilder;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.models.purchase.ExternalPaymentRequest;
import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache;

import javax.annotation.Nonnull;

/**
 * {@link UseCase} run after the app has paid a finalised order through an external payment
 * request: the request is given to the server (PUT /finalisedOrder/paymentRequest/complete), which
 * validates it and issues its tickets, then the order (whose id is the request reference) is
 * marked as paid and the wallet is synced, which brings those tickets.
 */
public class CompleteExternalPaymentRequestUseCase implements UseCase<Void> {

    /**
     * Advice attached to the mode-not-found error; the missing-order error uses the description
     * defined on PurchaseError instead.
     */
    private static final String TROUBLESHOOTING_ADVICE_MESSAGE =
            "See the 'Handling Errors from the SDK' page (https://wiki.example/handling-errors) for information about this error.";

    /**
     * Only read here, to confirm the order exists before anything is sent.
     */
    @Nonnull
    private final FinalisedOrdersCache finalisedOrdersCache;
    /**
     * Written once, after a successful completion, to mark the order as paid.
     */
    @Nonnull
    private final OrderProgressStore orderProgressStore;
    @Nonnull
    private final PurchaseModes purchaseModes;
    @Nonnull
    private final SyncTicketsJobExecutor syncTicketsJobExecutor;
    @Nonnull
    private final FOrcHttpJob fOrcHttpJob;
    @Nonnull
    private final JsonConverter jsonConverter;
    /**
     * Its body's request reference is the finalised order id, and its full brand id goes into the
     * path.
     */
    @Nonnull
    private final ExternalPaymentRequest externalPaymentRequest;

    /**
     * Package-private; callers get instances from Factory.
     */
    CompleteExternalPaymentRequestUseCase(@Nonnull final FinalisedOrdersCache finalisedOrdersCache,
                                          @Nonnull final OrderProgressStore orderProgressStore,
                                          @Nonnull final PurchaseModes purchaseModes,
                                          @Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor,
                                          @Nonnull final FOrcHttpJob fOrcHttpJob,
                                          @Nonnull final JsonConverter jsonConverter,
                                          @Nonnull final ExternalPaymentRequest externalPaymentRequest) {
        this.finalisedOrdersCache = finalisedOrdersCache;
        this.orderProgressStore = orderProgressStore;
        this.purchaseModes = purchaseModes;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        this.fOrcHttpJob = fOrcHttpJob;
        this.jsonConverter = jsonConverter;
        this.externalPaymentRequest = externalPaymentRequest;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        if (!purchaseModes.isExternalMPGPurchaseModeAvailable()) {
            return new JobResult<>(null, new PurchaseError(PurchaseError.CODE_EXTERNAL_MPG_PURCHASE_MODE_NOT_FOUND,
                    TROUBLESHOOTING_ADVICE_MESSAGE));
        }
        final String finalisedOrderId = externalPaymentRequest.getBody().getRequestReference();
        // An unknown reference fails before any request is sent, so the server is never asked to
        // complete a payment for an order this run doesn't hold.
        if (finalisedOrdersCache.getFinalisedOrderById(finalisedOrderId) == null) {
            return new JobResult<>(null, new PurchaseError(PurchaseError.CODE_NO_FINALISED_ORDER_FOUND,
                    PurchaseError.DESCRIPTION_NO_FINALISED_ORDER_FOUND));
        }
        final FOrcEndpoint endpoint = FOrcEndpoint.COMPLETE_EXTERNAL_PAYMENT_REQUEST;
        // Only the brand id is filled in; unlike the order flow, no order id goes into the path,
        // so the order is named only inside the body.
        final String path = new PathBuilder(endpoint.getPath())
                .setBrandId(externalPaymentRequest.getFullBrandId())
                .build();
        // Only the body is serialized and sent, not the brand id that wraps it; failures come back
        // wrapped as underlying network errors.
        final JobResult<Void> completeResult = CompleteExternalOrderRequestUseCase.complete(fOrcHttpJob,
                jsonConverter, endpoint, path, externalPaymentRequest.getBody());
        if (completeResult.hasFailed()) {
            return completeResult;
        }
        // Marked paid before the sync, so if the sync then fails the order still stays recorded as
        // paid, since the completion already succeeded.
        orderProgressStore.succeedPayment(finalisedOrderId);
        // The sync result, with its networking duration, is the result of the whole call.
        return CompleteExternalOrderRequestUseCase.syncTickets(syncTicketsJobExecutor);
    }

    /**
     * Holds the dependencies shared by all completions; each create binds them to one external
     * payment request.
     */
    public static class Factory {

        @Nonnull
        private final FinalisedOrdersCache finalisedOrdersCache;
        @Nonnull
        private final OrderProgressStore orderProgressStore;
        @Nonnull
        private final PurchaseModes purchaseModes;
        @Nonnull
        private final SyncTicketsJobExecutor syncTicketsJobExecutor;
        @Nonnull
        private final FOrcHttpJob fOrcHttpJob;
        @Nonnull
        private final JsonConverter jsonConverter;

        public Factory(@Nonnull final FinalisedOrdersCache finalisedOrdersCache,
                       @Nonnull final OrderProgressStore orderProgressStore,
                       @Nonnull final PurchaseModes purchaseModes,
                       @Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor,
                       @Nonnull final FOrcHttpJob fOrcHttpJob,
                       @Nonnull final JsonConverter jsonConverter) {
            this.finalisedOrdersCache = finalisedOrdersCache;
            this.orderProgressStore = orderProgressStore;
            this.purchaseModes = purchaseModes;
            this.syncTicketsJobExecutor = syncTicketsJobExecutor;
            this.fOrcHttpJob = fOrcHttpJob;
            this.jsonConverter = jsonConverter;
        }

        @Nonnull
        public CompleteExternalPaymentRequestUseCase create(@Nonnull final ExternalPaymentRequest externalPaymentRequest) {
            return new CompleteExternalPaymentRequestUseCase(finalisedOrdersCache, orderProgressStore,
                    purchaseModes, syncTicketsJobExecutor, fOrcHttpJob, jsonConverter, externalPaymentRequest);
        }
    }
}
