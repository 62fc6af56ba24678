/*
 * Completes a top-up order after payment. If an autoload is pending for the order, the payment is
 * first initiated and the autoload created, and its cache entry is removed only once creation
 * succeeds. The order is then marked succeeded in OrderProgressStore, both cards' numbers and
 * security codes are removed from encrypted memory storage, and a barcode token update is handed
 * to the job executor without waiting. If autoload creation fails, the order is marked incomplete
 * instead. Errors in the "purchase" or "stored_value.autoloads" domains are returned as they are,
 * and others are wrapped as code 900.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.error.storedvalue.AutoloadsError;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.PendingAutoload;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.abt.UpdateBarcodeTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.OrderProgressStore;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.state.PendingAutoloadCache;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MarkTopUpAsSuccessfulUseCase {

    @Nonnull
    private final OrderProgressStore orderProgressStore;

    @Nonnull
    private final CreateAutoloadJob createAutoloadJob;

    @Nonnull
    private final PendingAutoloadCache pendingAutoloadCache;

    @Nonnull
    private final UpdateBarcodeTokenUseCase updateBarcodeTokenUseCase;

    @Nonnull
    private final PlatformJobExecutor platformJobExecutor;

    @Nonnull
    private final ApiEntitlements apiEntitlements;

    @Nonnull
    private final PlatformEncryptedMemoryStorage encryptedMemoryStorage;

    public MarkTopUpAsSuccessfulUseCase(
            @Nonnull final OrderProgressStore orderProgressStore,
            @Nonnull final CreateAutoloadJob createAutoloadJob,
            @Nonnull final PendingAutoloadCache pendingAutoloadCache,
            @Nonnull final UpdateBarcodeTokenUseCase updateBarcodeTokenUseCase,
            @Nonnull final PlatformJobExecutor platformJobExecutor,
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final PlatformEncryptedMemoryStorage encryptedMemoryStorage
    ) {
        this.orderProgressStore = orderProgressStore;
        this.createAutoloadJob = createAutoloadJob;
        this.pendingAutoloadCache = pendingAutoloadCache;
        this.updateBarcodeTokenUseCase = updateBarcodeTokenUseCase;
        this.platformJobExecutor = platformJobExecutor;
        this.apiEntitlements = apiEntitlements;
        this.encryptedMemoryStorage = encryptedMemoryStorage;
    }

    /**
     * The entitlement check runs before any cache or store access, so without it the order state
     * is left unchanged.
     */
    @Nonnull
    public JobResult<Void> markTopUpAsSuccessful(@Nonnull final String orderId) {
        if (!apiEntitlements.hasStoredValueAccount()) {
            final PurchaseError error = new PurchaseError(
                    PurchaseError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED,
                    "See the 'Handling Errors from the SDK' page " +
                            "(https://wiki.example/x/sdk-errors) " +
                            "for information about this error."
            );
            return notifyError(error);
        }

        // A null result means no autoload was requested for this order, and the payment goes
        // straight to success.
        final PendingAutoload pendingAutoload = pendingAutoloadCache.getPendingAutoload(orderId);

        // A pending autoload means the payment has to be initiated before it can be completed.
        if (pendingAutoload != null) {
            final JobResult<Void> initiatePaymentJobResult = orderProgressStore.initiatePayment(orderId);
            if (initiatePaymentJobResult.hasFailed()) {
                return notifyError(initiatePaymentJobResult.getFailure());
            }
        }

        return markTopUpAsSuccessful(orderId, pendingAutoload);
    }

    /**
     * Public, so a caller holding the PendingAutoload can call it directly. That path skips both
     * the entitlement check and initiatePayment.
     */
    @Nonnull
    public JobResult<Void> markTopUpAsSuccessful(
            @Nonnull final String orderId,
            @Nullable final PendingAutoload pendingAutoload
    ) {
        if (pendingAutoload != null) {
            final JobResult<Void> createAutoloadJobResult = createAutoloadJob.createAutoload(
                    pendingAutoload.getAccountId(),
                    pendingAutoload.getThreshold(),
                    pendingAutoload.getAmount()
            );

            // On failure the cache entry is not removed, so the pending autoload stays cached for
            // the order.
            if (createAutoloadJobResult.hasFailed()) {
                return setPaymentAsIncompleteAndNotifyAutoloadError(orderId, createAutoloadJobResult.getFailure());
            }

            // Removed only after the autoload was created, so a failed attempt leaves the entry in
            // place.
            pendingAutoloadCache.removePendingAutoload(orderId);
        }
        // Reached either with no pending autoload or after a successful autoload creation.
        orderProgressStore.succeedPayment(orderId);
        clearEncryptedMemoryStorage();

        // Fire and forget async event
        platformJobExecutor.execute(updateBarcodeTokenUseCase::updateBarcodeToken);

        // Success is reported with a null value and no error; the outcome of the scheduled barcode
        // update is not reflected here.
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> setPaymentAsIncompleteAndNotifyAutoloadError(
            @Nonnull final String orderId,
            @Nonnull final Error error
    ) {
        // The order is marked incomplete before the error is classified, whichever branch follows.
        orderProgressStore.incompletePayment(orderId);

        // This check runs before the domain check. An autoloads error containing code 115 is
        // therefore wrapped, another autoloads-domain error is returned as it is, and errors from
        // any other domain are wrapped as well.
        if (error.containsError("stored_value.autoloads", 115)) {
            return notifyError(AutoloadsError.failedCreatingAutoloadError(error));
        }

        if (error.getDomain().equals("stored_value.autoloads")) {
            return new JobResult<>(null, error);
        }

        return notifyError(AutoloadsError.failedCreatingAutoloadError(error));
    }

    /**
     * Shared by the entitlement, initiate-payment and autoload failures, so every error this class
     * returns is either in one of the two accepted domains or a code 900 wrapper.
     */
    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Error error) {
        final String errorDomain = error.getDomain();
        if (errorDomain.equals("purchase")
                || errorDomain.equals("stored_value.autoloads")) {
            return new JobResult<>(null, error);
        }

        return new JobResult<>(
                null,
                new PurchaseError(900, "Unexpected error.", error)
        );
    }

    /**
     * Removes the card number and security code for both card slots in encrypted memory storage.
     */
    private void clearEncryptedMemoryStorage() {
        encryptedMemoryStorage.removePaymentCardNumberForCard1();
        encryptedMemoryStorage.removeSecurityCodeForCard1();
        encryptedMemoryStorage.removePaymentCardNumberForCard2();
        encryptedMemoryStorage.removeSecurityCodeForCard2();
    }

}
