package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.models.purchase.ExternalPaymentRequest;
import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache;

import javax.annotation.Nonnull;

/**
 * {@link UseCase} run after the app has paid a finalised order through an external payment
 * request: the order (whose id is the request reference) is marked as paid and the wallet is
 * synced, which brings the tickets the payment issued.
 */
public class CompleteExternalPaymentRequestUseCase implements UseCase<Void> {

    private static final String TROUBLESHOOTING_ADVICE_MESSAGE =
            "See the 'Handling Errors from the SDK' page (https://wiki.example/handling-errors) for information about this error.";

    @Nonnull
    private final FinalisedOrdersCache finalisedOrdersCache;
    @Nonnull
    private final OrderProgressStore orderProgressStore;
    @Nonnull
    private final PurchaseModes purchaseModes;
    @Nonnull
    private final SyncTicketsJobExecutor syncTicketsJobExecutor;
    @Nonnull
    private final ExternalPaymentRequest externalPaymentRequest;

    CompleteExternalPaymentRequestUseCase(@Nonnull final FinalisedOrdersCache finalisedOrdersCache,
                                          @Nonnull final OrderProgressStore orderProgressStore,
                                          @Nonnull final PurchaseModes purchaseModes,
                                          @Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor,
                                          @Nonnull final ExternalPaymentRequest externalPaymentRequest) {
        this.finalisedOrdersCache = finalisedOrdersCache;
        this.orderProgressStore = orderProgressStore;
        this.purchaseModes = purchaseModes;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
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
        if (finalisedOrdersCache.getFinalisedOrderById(finalisedOrderId) == null) {
            return new JobResult<>(null, new PurchaseError(PurchaseError.CODE_NO_FINALISED_ORDER_FOUND,
                    PurchaseError.DESCRIPTION_NO_FINALISED_ORDER_FOUND));
        }
        orderProgressStore.succeedPayment(finalisedOrderId);
        return CompleteExternalOrderRequestUseCase.syncTickets(syncTicketsJobExecutor);
    }

    public static class Factory {

        @Nonnull
        private final FinalisedOrdersCache finalisedOrdersCache;
        @Nonnull
        private final OrderProgressStore orderProgressStore;
        @Nonnull
        private final PurchaseModes purchaseModes;
        @Nonnull
        private final SyncTicketsJobExecutor syncTicketsJobExecutor;

        public Factory(@Nonnull final FinalisedOrdersCache finalisedOrdersCache,
                       @Nonnull final OrderProgressStore orderProgressStore,
                       @Nonnull final PurchaseModes purchaseModes,
                       @Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor) {
            this.finalisedOrdersCache = finalisedOrdersCache;
            this.orderProgressStore = orderProgressStore;
            this.purchaseModes = purchaseModes;
            this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        }

        @Nonnull
        public CompleteExternalPaymentRequestUseCase create(@Nonnull final ExternalPaymentRequest externalPaymentRequest) {
            return new CompleteExternalPaymentRequestUseCase(finalisedOrdersCache, orderProgressStore,
                    purchaseModes, syncTicketsJobExecutor, externalPaymentRequest);
        }
    }
}
