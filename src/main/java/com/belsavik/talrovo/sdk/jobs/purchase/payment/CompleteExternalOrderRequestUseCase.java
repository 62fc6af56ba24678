package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.ExternalOrderRequest;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;

import javax.annotation.Nonnull;

/**
 * {@link UseCase} run after an external provisioning partner has issued the tickets of an external
 * order request: the wallet is synced, which brings those tickets.
 */
public class CompleteExternalOrderRequestUseCase implements UseCase<Void> {

    @Nonnull
    private final PurchaseModes purchaseModes;
    @Nonnull
    private final SyncTicketsJobExecutor syncTicketsJobExecutor;

    CompleteExternalOrderRequestUseCase(@Nonnull final PurchaseModes purchaseModes,
                                        @Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor) {
        this.purchaseModes = purchaseModes;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        if (!purchaseModes.isExternalProvisioningPurchaseModeAvailable()) {
            return new JobResult<>(null, new PurchaseError(
                    PurchaseError.CODE_EXTERNAL_PROVISIONING_PURCHASE_MODE_NOT_FOUND,
                    "See the 'Handling Errors from the SDK' page (https://wiki.example/handling-errors) for information about this error."));
        }
        return syncTickets(syncTicketsJobExecutor);
    }

    /**
     * Syncs the wallet; a failed sync becomes an unexpected purchase error.
     */
    @Nonnull
    static JobResult<Void> syncTickets(@Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor) {
        final JobResult<WalletStatus> syncResult = syncTicketsJobExecutor.execute();
        if (syncResult.hasFailed()) {
            return new JobResult<>(null, PurchaseError.unexpectedError(syncResult.getFailure()),
                    syncResult.getNetworkingDurationMillis());
        }
        return new JobResult<>(null, null, syncResult.getNetworkingDurationMillis());
    }

    public static class Factory {

        @Nonnull
        private final PurchaseModes purchaseModes;
        @Nonnull
        private final SyncTicketsJobExecutor syncTicketsJobExecutor;

        public Factory(@Nonnull final PurchaseModes purchaseModes,
                       @Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor) {
            this.purchaseModes = purchaseModes;
            this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        }

        @Nonnull
        public CompleteExternalOrderRequestUseCase create(@Nonnull final ExternalOrderRequest externalOrderRequest) {
            return new CompleteExternalOrderRequestUseCase(purchaseModes, syncTicketsJobExecutor);
        }
    }
}
