/*
 * Turns a cached order into a finalised order ready for payment by running a fixed sequence of
 * steps. It checks that a purchase mode is available, finds the order by id, requires a non-empty
 * product selection, reads the login status and enforces account requirements. It then fetches a
 * transaction fee when a selected product carries one, adds the fee to the order total, and
 * fetches payment options for that amount. The first failing step ends the run with a JobResult
 * holding only a PurchaseError. On success a FinalisedOrderInternal with a generated id is stored
 * in the finalised orders cache and returned.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetFeeJob;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache;
import com.belsavik.talrovo.sdk.state.OrdersCache;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class FinaliseOrderJob {
    /**
     * Shared message for the job's own validation errors. A failed login-status read uses its own
     * text, and HTTP failures are mapped instead.
     */
    private static final String TROUBLESHOOTING_ADVICE_MESSAGE =
            "See the 'Handling Errors from the SDK' page (https://docs.example/handling-errors) for information about this error.";

    @Nonnull
    private final GetFeeJob.Factory getFeeJobFactory;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final GetPaymentOptionsInternalJob getPaymentOptionsInternalJob;
    @Nonnull
    private final FinalisedOrdersCache finalisedOrdersCache;
    @Nonnull
    private final LineItemListFactory lineItemListFactory;
    @Nonnull
    private final OrdersCache ordersCache;
    @Nonnull
    private final PurchaseModes purchaseModes;
    @Nonnull
    private final PlatformUUIDGenerator platformUUIDGenerator;
    @Nonnull
    private final PaymentOptionsInternalFactory paymentOptionsInternalFactory;

    public FinaliseOrderJob(
            @Nonnull final GetFeeJob.Factory getFeeJobFactory,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final GetPaymentOptionsInternalJob getPaymentOptionsInternalJob,
            @Nonnull final FinalisedOrdersCache finalisedOrdersCache,
            @Nonnull final LineItemListFactory lineItemListFactory,
            @Nonnull final OrdersCache ordersCache,
            @Nonnull final PurchaseModes purchaseModes,
            @Nonnull final PlatformUUIDGenerator platformUUIDGenerator,
            @Nonnull final PaymentOptionsInternalFactory paymentOptionsInternalFactory) {

        this.getFeeJobFactory = getFeeJobFactory;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.getPaymentOptionsInternalJob = getPaymentOptionsInternalJob;
        this.finalisedOrdersCache = finalisedOrdersCache;
        this.lineItemListFactory = lineItemListFactory;
        this.ordersCache = ordersCache;
        this.purchaseModes = purchaseModes;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.paymentOptionsInternalFactory = paymentOptionsInternalFactory;
    }

    @Nonnull
    public JobResult<FinalisedOrderInternal> getFinalisedOrder(@Nonnull OrderSummary orderSummary) {
        // Finalising is refused only when both modes are unavailable; either one is enough to go
        // on.
        if (!purchaseModes.isSDKPurchaseModeAvailable()
                && !purchaseModes.isExternalMPGPurchaseModeAvailable()) {

            return notifyError(
                    PurchaseError.CODE_FINALISE_ORDER_NOT_AVAILABLE,
                    TROUBLESHOOTING_ADVICE_MESSAGE
            );
        }

        // The order must already be in the orders cache under this id; nothing is fetched here.
        Order order = ordersCache.getOrderById(orderSummary.getOrderId());
        if (order == null) {
            return notifyError(
                    PurchaseError.CODE_NO_ORDER_FOUND_WITH_GIVEN_ID,
                    TROUBLESHOOTING_ADVICE_MESSAGE
            );
        }

        if (order.getSelectedProducts().isEmpty()) {
            return notifyError(
                    PurchaseError.CODE_NO_PRODUCTS_SELECTED,
                    TROUBLESHOOTING_ADVICE_MESSAGE
            );
        }

        // Login status is needed for the account check and later for the payment options and
        // ledger position. A failure to read it is kept as the cause inside a PurchaseError with
        // code 900.
        JobResult<LoginStatus> getLoginStatusResult = getLoginStatusUseCase.execute();
        if (getLoginStatusResult.hasFailed()) {
            return notifyError(
                    900,
                    "Unexpected error.",
                    getLoginStatusResult.getFailure()
            );
        }

        LoginStatus loginStatus = getLoginStatusResult.getSuccess();
        if (isSelectedProductsNeedUserAccount(order)
                && !loginStatus.isLoggedIn()) {

            return notifyError(
                    PurchaseError.CODE_PRODUCTS_REQUIRE_USER_ACCOUNT,
                    TROUBLESHOOTING_ADVICE_MESSAGE
            );
        }

        // Stays null when no selected product has a fee. calculatePaymentDue treats null as no
        // fee, and the finalised order receives it as it is.
        Price transactionFee = null;

        if (isSelectedProductsContainTransactionFees(order)) {

            // The fee is fetched once for the whole order, not once per product.
            JobResult<Price> getFeeJobResult = getFeeJobFactory.create(order).execute();
            if (getFeeJobResult.hasFailed()) {
                return notifyHttpError(getFeeJobResult.getFailure());
            }

            transactionFee = getFeeJobResult.getSuccess();
        }

        // With a total of 1250 and a fee of 50, paymentDue is 1300 in the total's currency.
        // Without a fee, paymentDue is the total itself.
        Price paymentDue = calculatePaymentDue(order.getTotalPrice(), transactionFee);

        // The sub-brand id comes from whichever available product the map yields first, so one
        // sub-brand is used for the whole order. An empty available-products map makes next()
        // throw.
        Product randomProduct = order.getAvailableProducts().values().iterator().next();
        String subBrandId = randomProduct.getSubBrandId();

        JobResult<List<PaymentOption>> paymentOptionList = getPaymentOptionsInternalJob.getPaymentOptions(
                loginStatus,
                subBrandId,
                paymentDue.getAmount()
        );
        if (paymentOptionList.hasFailed()) {
            return notifyHttpError(paymentOptionList.getFailure());
        }
        // A successful call that returns no options is still turned into an error.
        if (paymentOptionList.getSuccess().isEmpty()) {
            return notifyError(
                    PurchaseError.CODE_NO_PAYMENT_OPTIONS_AVAILABLE,
                    TROUBLESHOOTING_ADVICE_MESSAGE
            );
        }

        List<LineItem> lineItems = lineItemListFactory.create(order);

        PaymentOptionsInternal paymentOptions =
                paymentOptionsInternalFactory.create(paymentOptionList.getSuccess(), loginStatus.isLoggedIn());

        // For orders carrying a travel token id, 3DS support is switched off on the options before
        // they go into the finalised order.
        if (order.getAbtTravelTokenId() != null) {
            paymentOptions.setSupports3ds(false);
        }

        // The order total and fee are stored separately alongside their sum, paymentDue.
        FinalisedOrderInternal finalisedOrder = new FinalisedOrderInternal(
                platformUUIDGenerator.randomUUID(),
                lineItems,
                paymentDue,
                paymentOptions,
                order.getTotalPrice(),
                transactionFee,
                order.getOriginStation(),
                order.getDestinationStation(),
                extractLedgerPosition(paymentOptionList.getSuccess(), loginStatus.isLoggedIn()),
                order.getMultiLegJourneyId(),
                order.getPreviousTransferAgencyId(),
                order.getNextTransferAgencyId(),
                order.getAbtTravelTokenId()
        );

        // Only reached when every check has passed, so only successful finalisations are cached.
        finalisedOrdersCache.addFinalisedOrder(finalisedOrder);

        return new JobResult<>(finalisedOrder, null);
    }

    @Nonnull
    private Price calculatePaymentDue(@Nonnull Price ticketPrice, @Nullable Price feePrice) {
        if (feePrice == null) {
            return ticketPrice;
        }

        Integer totalAmount = ticketPrice.getAmount() + feePrice.getAmount();
        return new Price(ticketPrice.getCurrencyCode(), totalAmount);
    }

    /**
     * Returns true at the first selected product with a non-null fee. Each selected product id is
     * looked up in the available products.
     */
    private boolean isSelectedProductsContainTransactionFees(@Nonnull Order order) {
        for (Integer productId : order.getSelectedProducts().keySet()) {
            Product product = order.getAvailableProducts().get(productId);
            if (product.getTransactionFee() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * One selected product that requires an account is enough to make the whole order require a
     * logged-in user.
     */
    private boolean isSelectedProductsNeedUserAccount(@Nonnull Order order) {
        for (Integer productId : order.getSelectedProducts().keySet()) {
            Product product = order.getAvailableProducts().get(productId);
            if (product.isAccountRequired()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for logged-out users. Otherwise it returns the ledger position of the last
     * option whose type is "SVA", or null if there is none. For options [SVA(a), CARD, SVA(b)],
     * the result is b.
     */
    private String extractLedgerPosition(List<PaymentOption> paymentOptions, boolean isLoggedIn) {
        if (!isLoggedIn) {
            return null;
        }

        String ledgerPosition = null;
        for (PaymentOption paymentOption : paymentOptions) {
            if (paymentOption.getType() != null && paymentOption.getType().equals("SVA")) {
                ledgerPosition = paymentOption.getLedgerPosition();
            }
        }

        return ledgerPosition;
    }

    @Nonnull
    private JobResult<FinalisedOrderInternal> notifyError(Integer code, String message) {
        return notifyError(code, message, null);
    }

    /**
     * Wraps the code, message and optional cause in a PurchaseError. The returned result has no
     * success value.
     */
    @Nonnull
    private JobResult<FinalisedOrderInternal> notifyError(Integer code, String message,
            com.belsavik.talrovo.sdk.error.Error error) {
        PurchaseError purchaseError = new PurchaseError(
                code,
                message,
                error
        );

        return new JobResult<>(null, purchaseError);
    }

    @Nonnull
    private JobResult<FinalisedOrderInternal> notifyHttpError(com.belsavik.talrovo.sdk.error.Error error) {
        // A mapper built with "purchase" on each call converts the failure from another job into
        // the error returned to the caller.
        BrokerHttpErrorMapper mapper = new BrokerHttpErrorMapper
                .Builder("purchase")
                .build();

        return new JobResult<>(null, mapper.mapError(error));
    }
}
