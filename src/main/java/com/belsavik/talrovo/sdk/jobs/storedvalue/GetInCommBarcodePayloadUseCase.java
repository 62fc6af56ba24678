/*
 * Gets a cash top-up barcode for a cached top-up info. The method first checks the SDK purchase
 * mode and the stored-value entitlement. It then loads the top-up info and the top-up variables,
 * checks the maximum top-up, and picks the cash payment option whose type is CASH_TYPE_INCOMM.
 * Only after all of these local checks pass does it mark the payment as initiated in
 * OrderProgressStore, so an early failure leaves no order progress behind. It then sends the
 * barcode request to the option's URL and marks the payment as succeeded or incomplete, depending
 * on the outcome.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.error.storedvalue.StoredValueError;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.CashPaymentOptionInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.InCommBarcodeRequest;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.InCommBarcodeResponse;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.Restrictions;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpVariables;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.OrderProgressStore;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.storedvalue.InCommBarcode;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetInCommBarcodePayloadUseCase {

    @Nonnull
    private final GetInCommBarcodePayloadJob getInCommBarcodePayloadJob;

    @Nonnull
    private final GetTopUpVariablesJob getTopUpVariablesJob;

    @Nonnull
    private final GetTopUpInfoInternalByIdJob getTopUpInfoInternalByIdJob;

    @Nonnull
    private final OrderProgressStore orderProgressStore;

    @Nonnull
    private final PlatformUUIDGenerator platformUUIDGenerator;

    @Nonnull
    private final String brandId;

    @Nonnull
    private final PurchaseModes purchaseModes;

    @Nonnull
    private final ApiEntitlements apiEntitlements;

    /**
     * Compared with equals against each cash option's type, so the match is exact and
     * case-sensitive.
     */
    private static final String CASH_TYPE_INCOMM = "INCOMM";

    GetInCommBarcodePayloadUseCase(
            @Nonnull final GetInCommBarcodePayloadJob getInCommBarcodePayloadJob,
            @Nonnull final GetTopUpVariablesJob getTopUpVariablesJob,
            @Nonnull final GetTopUpInfoInternalByIdJob getTopUpInfoInternalByIdJob,
            @Nonnull final OrderProgressStore orderProgressStore,
            @Nonnull final PlatformUUIDGenerator platformUUIDGenerator,
            @Nonnull final String brandId,
            @Nonnull final PurchaseModes purchaseModes,
            @Nonnull final ApiEntitlements apiEntitlements) {
        this.getInCommBarcodePayloadJob = getInCommBarcodePayloadJob;
        this.getTopUpVariablesJob = getTopUpVariablesJob;
        this.getTopUpInfoInternalByIdJob = getTopUpInfoInternalByIdJob;
        this.orderProgressStore = orderProgressStore;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.brandId = brandId;
        this.purchaseModes = purchaseModes;
        this.apiEntitlements = apiEntitlements;
    }

    @Nonnull
    public JobResult<InCommBarcode> getInCommBarcodePayload(
            @Nonnull final String topUpInfoId) {

        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return notifyError(new PurchaseError(
                    PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND));
        }

        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(new PurchaseError(
                    PurchaseError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED));
        }

        final JobResult<TopUpInfoInternal> topUpInfoInternalJobResult =
                getTopUpInfoInternalByIdJob.getTopUpInfoInternalById(topUpInfoId);

        // A missing or failed top-up info lookup is wrapped as PurchaseError code 900, not passed
        // through.
        if (topUpInfoInternalJobResult.hasFailed()) {
            return new JobResult<>(null, new PurchaseError(
                    900,
                    "Unexpected error.",
                    topUpInfoInternalJobResult.getFailure()));
        }

        final TopUpInfoInternal topUpInfo = topUpInfoInternalJobResult.getSuccess();

        final JobResult<TopUpVariables> getTopUpVariablesJobResult =
                getTopUpVariablesJob.getTopUpVariables();

        if(getTopUpVariablesJobResult.hasFailed()) {
            return new JobResult<>(null, new PurchaseError(
                    900,
                    "Unexpected error.",
                    getTopUpVariablesJobResult.getFailure()));
        }

        final TopUpVariables topUpVariables = getTopUpVariablesJobResult.getSuccess();

        final long maxTopUpAmount = topUpInfo.getMaximumTopUp().getAmount();
        final long minTopUpAmount = topUpInfo.getMinimumTopUp().getAmount();

        // Rejects a maximum of 0, or a maximum below the minimum. For example, min 500 with max
        // 300 fails, min 0 with max 0 fails, and min 500 with max 500 passes.
        if (maxTopUpAmount == 0 || maxTopUpAmount < minTopUpAmount) {
            return new JobResult<>(null, new StoredValueError(
                    StoredValueError.CODE_MAX_TOP_UP_VALUE_IS_TOO_LOW,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error."));
        }

        // The first cash option with the matching type is used. A null result means no such option
        // exists.
        final CashPaymentOptionInternal inCommCashPaymentOption =
                extractInCommCashPaymentOption(topUpInfo.getPaymentOptionsInternal());

        if (inCommCashPaymentOption == null) {
            return new JobResult<>(null, new StoredValueError(
                    StoredValueError.CODE_INCOMM_TYPE_DOES_NOT_EXIST,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error."));
        }

        // The payment must be marked as initiated before the request, so that it can later be
        // marked incomplete or succeeded. A failure here is returned without wrapping.
        final JobResult purchaseInitiatedJobResult = orderProgressStore.initiatePayment(topUpInfoId);
        if (purchaseInitiatedJobResult.hasFailed()) {
            return new JobResult<>(null, purchaseInitiatedJobResult.getFailure());
        }

        // Each call gets a fresh random UUID. The restrictions take their limits from the cash
        // option, not from the top-up info's min and max, and take their currency from the current
        // balance.
        final InCommBarcodeRequest getInCommBarcodePayloadJobRequest = new InCommBarcodeRequest(
                brandId,
                platformUUIDGenerator.randomUUID(),
                new UserIdentity(
                        topUpVariables.getAppId(),
                        topUpVariables.getAccountId()),
                inCommCashPaymentOption.getUpc(),
                inCommCashPaymentOption.getBillerId(),
                new Restrictions(
                        topUpInfo.getCurrentBalance().getCurrencyCode(),
                        inCommCashPaymentOption.getLowerLimit().getAmount(),
                        inCommCashPaymentOption.getUpperLimit().getAmount()),
                topUpVariables.getEmailAddress());

        // The request is sent to the URL carried by the selected cash option.
        final JobResult<InCommBarcodeResponse> getInCommBarcodeJobResult =
                getInCommBarcodePayloadJob.getIncommBarcodePayload(
                        getInCommBarcodePayloadJobRequest,
                        inCommCashPaymentOption.getUrl());

        if (getInCommBarcodeJobResult.hasFailed()) {
            // Marks the payment incomplete before returning, so it is not left in the initiated
            // state after a failed request.
            orderProgressStore.incompletePayment(topUpInfoId);
            return notifyError(getInCommBarcodeJobResult.getFailure());
        }

        final InCommBarcodeResponse getInCommBarcodeJobResultSuccess =
                getInCommBarcodeJobResult.getSuccess();

        // The expiration value is passed to Date(long), which reads it as milliseconds since the
        // epoch.
        final InCommBarcode inCommBarcode = new InCommBarcode(
                getInCommBarcodeJobResultSuccess.getBarcode(),
                new Date(getInCommBarcodeJobResultSuccess.getExpirationDate()));

        // Success is recorded only after the barcode has been built from the response.
        orderProgressStore.succeedPayment(topUpInfoId);

        return new JobResult<>(inCommBarcode, null);
    }

    @Nonnull
    private JobResult<InCommBarcode> notifyError(
            @Nonnull final com.belsavik.talrovo.sdk.error.Error error) {

        final PurchaseError purchaseError;

        // Errors in the "purchase" domain pass through unchanged. Errors in "network.http" become
        // code 200, and any other domain becomes code 900.
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        }
        else if (error.getDomain().equals("network.http")) {
            purchaseError = new PurchaseError(
                    200,
                    "Underlying network error.",
                    error);
        }
        else {
            purchaseError = new PurchaseError(
                    900,
                    "Unexpected error.",
                    error);
        }

        return new JobResult<>(null, purchaseError);
    }

    @Nullable
    private CashPaymentOptionInternal extractInCommCashPaymentOption(
            @Nonnull final PaymentOptionsInternal paymentOptionsInternal) {

        for (CashPaymentOptionInternal cashPaymentOption :
                paymentOptionsInternal.getCashPaymentOptions()) {
            if (cashPaymentOption.getType().equals(CASH_TYPE_INCOMM)) {
                return cashPaymentOption;
            }
        }
        return null;
    }
}
