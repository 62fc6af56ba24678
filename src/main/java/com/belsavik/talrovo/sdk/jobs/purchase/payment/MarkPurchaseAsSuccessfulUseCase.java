/*
 * Finishes a successful purchase in a fixed order. It marks the order succeeded in the shared
 * OrderProgressStore, then removes the card numbers and security codes held for both card slots in
 * encrypted memory. It can also run a ticket sync. The result never carries a value or an error,
 * only the sync's networking duration or 0.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;

import javax.annotation.Nonnull;

public class MarkPurchaseAsSuccessfulUseCase {

    @Nonnull private final OrderProgressStore orderProgressStore;
    @Nonnull private final SyncTicketsJobExecutor syncTicketsJobExecutor;
    @Nonnull private final PlatformEncryptedMemoryStorage encryptedMemoryStorage;

    public MarkPurchaseAsSuccessfulUseCase(
            @Nonnull final OrderProgressStore orderProgressStore,
            @Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor,
            @Nonnull final PlatformEncryptedMemoryStorage encryptedMemoryStorage
    ) {
        this.orderProgressStore = orderProgressStore;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        this.encryptedMemoryStorage = encryptedMemoryStorage;
    }

    @Nonnull
    public JobResult<Void> markPurchaseAsSuccessful(@Nonnull final String orderId, final boolean syncTickets) {
        // After this, initiatePayment for the same order is refused as already succeeded.
        orderProgressStore.succeedPayment(orderId);

        clearEncryptedMemoryStorage();

        if (syncTickets) {
            // Only the sync's networking duration is taken from its result; its success or failure
            // is not passed on.
            final JobResult syncTicketsJobResult = syncTicketsJobExecutor.execute();
            return new JobResult<>(null, null, syncTicketsJobResult.getNetworkingDurationMillis());
        }
        return new JobResult<>(null, null, 0l);
    }

    /**
     * Both card slots are cleared whichever were used. After this, PaymentDataFactory can no
     * longer rebuild secure card data for any order.
     */
    private void clearEncryptedMemoryStorage() {
        encryptedMemoryStorage.removePaymentCardNumberForCard1();
        encryptedMemoryStorage.removeSecurityCodeForCard1();
        encryptedMemoryStorage.removePaymentCardNumberForCard2();
        encryptedMemoryStorage.removeSecurityCodeForCard2();
    }
}
