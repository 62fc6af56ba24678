/*
 * Each instance is bound by its Factory to one order summary and an optional rider email. execute
 * checks, in this order, that the external provisioning mode is available, that the order is in
 * the cache and that it has selected products, then reads the login status to choose the identity.
 * A logged in user is named by account id and gets the account's email; a guest is named by this
 * device's wallet id and gets the rider email. Checks made here fail with the troubleshooting
 * message, while failed login or wallet lookups become unexpected errors that wrap their cause.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.ExternalOrderRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.ExternalOrderUserIdentity;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.state.OrdersCache;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * {@link UseCase} for the request with which an external provisioning partner issues the tickets
 * of an order: the selected products, who they are for (the account, or this device's wallet for
 * a guest), where the receipt goes and the order's id, which completing the request names. A
 * guest's receipt goes to the address given on creation.
 */
public class GetExternalOrderRequestUseCase implements UseCase<ExternalOrderRequest> {

    /**
     * Used as the description of every error this class raises itself, whatever the code.
     */
    private static final String TROUBLESHOOTING_ADVICE_MESSAGE =
            "See the 'Handling Errors from the SDK' page (https://wiki.example/handling-errors) for information about this error.";

    @Nonnull
    private final OrdersCache ordersCache;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final OrderItemListFactory orderItemListFactory;
    @Nonnull
    private final PurchaseModes purchaseModes;
    @Nonnull
    private final GetWalletIdUseCase getWalletIdUseCase;
    /**
     * Only its order id is used, to find the order in the cache.
     */
    @Nonnull
    private final OrderSummary orderSummary;
    /**
     * Consulted only for guests; a logged in user gets the account's email instead.
     */
    @Nullable
    private final String riderEmailAddress;

    /**
     * Package-private: callers get instances through Factory, which supplies the shared
     * collaborators.
     */
    GetExternalOrderRequestUseCase(@Nonnull final OrdersCache ordersCache,
                                   @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
                                   @Nonnull final OrderItemListFactory orderItemListFactory,
                                   @Nonnull final PurchaseModes purchaseModes,
                                   @Nonnull final GetWalletIdUseCase getWalletIdUseCase,
                                   @Nonnull final OrderSummary orderSummary,
                                   @Nullable final String riderEmailAddress) {
        this.ordersCache = ordersCache;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.orderItemListFactory = orderItemListFactory;
        this.purchaseModes = purchaseModes;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.orderSummary = orderSummary;
        this.riderEmailAddress = riderEmailAddress;
    }

    @Nonnull
    @Override
    public JobResult<ExternalOrderRequest> execute() {
        // Checked first, so no cache or login work is done while the mode is unavailable.
        if (!purchaseModes.isExternalProvisioningPurchaseModeAvailable()) {
            return notifyError(PurchaseError.CODE_EXTERNAL_PROVISIONING_PURCHASE_MODE_NOT_FOUND);
        }
        // The order must be in the cache, where CreateOrderJob puts it; an unknown id gives the
        // no-order-found error.
        final Order order = ordersCache.getOrderById(orderSummary.getOrderId());
        if (order == null) {
            return notifyError(PurchaseError.CODE_NO_ORDER_FOUND_WITH_GIVEN_ID);
        }
        // An order straight from CreateOrderJob has an empty selection, so it fails here until
        // products are selected.
        if (order.getSelectedProducts().isEmpty()) {
            return notifyError(PurchaseError.CODE_NO_PRODUCTS_SELECTED);
        }

        // Read only after the order checks, so an order problem is reported even when the login
        // lookup would also fail.
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return new JobResult<>(null, PurchaseError.unexpectedError(loginStatusResult.getFailure()));
        }
        final LoginStatus loginStatus = loginStatusResult.getSuccess();

        final ExternalOrderUserIdentity userIdentity;
        final String emailAddress;
        // Logged in: the account id with the account identity type and the account's email; the
        // rider email is not read.
        if (loginStatus.isLoggedIn()) {
            userIdentity = new ExternalOrderUserIdentity(loginStatus.getUserAccount().getAccountId(),
                    ExternalOrderUserIdentity.USER_IDENTITY_TYPE_ACCOUNT);
            emailAddress = loginStatus.getUserAccount().getEmailAddress();
        } else {
            // The email is checked before the wallet id is fetched, so a guest without an email
            // fails without any wallet lookup.
            if (riderEmailAddress == null) {
                return notifyError(PurchaseError.CODE_EMAIL_ADDRESS_REQUIRED_FOR_GUESTS);
            }
            // A failed wallet lookup becomes an unexpected error that keeps its cause.
            final JobResult<String> walletIdResult = getWalletIdUseCase.execute();
            if (walletIdResult.hasFailed()) {
                return new JobResult<>(null, PurchaseError.unexpectedError(walletIdResult.getFailure()));
            }
            // The wallet id identifies the application, hence the application identity type.
            userIdentity = new ExternalOrderUserIdentity(walletIdResult.getSuccess(),
                    ExternalOrderUserIdentity.USER_IDENTITY_TYPE_APPLICATION);
            emailAddress = riderEmailAddress;
        }

        // The items come from OrderItemListFactory applied to the whole cached order, not to the
        // summary.
        return new JobResult<>(new ExternalOrderRequest(orderItemListFactory.create(order), userIdentity,
                emailAddress, order.getOrderId()), null);
    }

    @Nonnull
    private JobResult<ExternalOrderRequest> notifyError(@Nonnull final Integer code) {
        // Carries no cause, unlike the unexpected errors built from failed lookups.
        return new JobResult<>(null, new PurchaseError(code, TROUBLESHOOTING_ADVICE_MESSAGE));
    }

    /**
     * Holds the collaborators shared by every request, so each call to create adds only the order
     * summary and the rider email.
     */
    public static class Factory {

        @Nonnull
        private final OrdersCache ordersCache;
        @Nonnull
        private final GetLoginStatusUseCase getLoginStatusUseCase;
        @Nonnull
        private final OrderItemListFactory orderItemListFactory;
        @Nonnull
        private final PurchaseModes purchaseModes;
        @Nonnull
        private final GetWalletIdUseCase getWalletIdUseCase;

        public Factory(@Nonnull final OrdersCache ordersCache,
                       @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
                       @Nonnull final OrderItemListFactory orderItemListFactory,
                       @Nonnull final PurchaseModes purchaseModes,
                       @Nonnull final GetWalletIdUseCase getWalletIdUseCase) {
            this.ordersCache = ordersCache;
            this.getLoginStatusUseCase = getLoginStatusUseCase;
            this.orderItemListFactory = orderItemListFactory;
            this.purchaseModes = purchaseModes;
            this.getWalletIdUseCase = getWalletIdUseCase;
        }

        @Nonnull
        public GetExternalOrderRequestUseCase create(@Nonnull final OrderSummary orderSummary,
                                                     @Nullable final String riderEmailAddress) {
            // Builds a new use case on each call; nothing is shared between orders except the
            // collaborators.
            return new GetExternalOrderRequestUseCase(ordersCache, getLoginStatusUseCase, orderItemListFactory,
                    purchaseModes, getWalletIdUseCase, orderSummary, riderEmailAddress);
        }
    }
}
