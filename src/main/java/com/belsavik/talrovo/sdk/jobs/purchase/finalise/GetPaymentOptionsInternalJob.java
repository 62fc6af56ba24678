/*
 * Builds the list of payment options for the current user and can also fold that list into a
 * PaymentOptionsInternal summary. getPaymentOptions takes a given login status and resolves the
 * user id for payments from it. It then fetches options for the journey and selling agency with
 * that id, and asks the geolocation service for a location update only when both steps succeed.
 * getPaymentOptionsInternal looks up the login status itself, delegates to getPaymentOptions, and
 * passes the options and the logged-in flag to PaymentOptionsInternalFactory. Each step returns
 * early on failure, so later collaborators are not called.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.jobs.ErrorUtils;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetPaymentOptionsJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetUserIdForPaymentsJob;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetPaymentOptionsInternalJob {
    @Nonnull
    private final GetUserIdForPaymentsJob getUserIdForPaymentsJob;
    @Nonnull
    private final GetPaymentOptionsJob getPaymentOptionsJob;
    @Nonnull
    private final PlatformGeolocationService platformGeolocationService;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    @Nonnull
    private final PaymentOptionsInternalFactory paymentOptionsInternalFactory;

    public GetPaymentOptionsInternalJob(
        @Nonnull final GetUserIdForPaymentsJob getUserIdForPaymentsJob,
        @Nonnull final GetPaymentOptionsJob getPaymentOptionsJob,
        @Nonnull final PlatformGeolocationService platformGeolocationService,
        @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
        @Nonnull final PaymentOptionsInternalFactory paymentOptionsInternalFactory) {
        this.getUserIdForPaymentsJob = getUserIdForPaymentsJob;
        this.getPaymentOptionsJob = getPaymentOptionsJob;
        this.platformGeolocationService = platformGeolocationService;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.paymentOptionsInternalFactory = paymentOptionsInternalFactory;
    }

    @Nonnull
    public JobResult<List<PaymentOption>> getPaymentOptions(
        @Nonnull final LoginStatus loginStatus,
        @Nullable final String journeyId,
        @Nonnull Integer outboundSellingAgencyId) {

        // The payment user id depends on the login status, so it must be resolved before options
        // can be fetched. A failure here is wrapped as an unexpected PurchaseError before being
        // handed on.
        final JobResult<String> userIdForPaymentsResult = getUserIdForPaymentsJob.getUserIdForPayments(loginStatus);

        if (userIdForPaymentsResult.hasFailed()) {
            return ErrorUtils.notifyError(PurchaseError.unexpectedError(userIdForPaymentsResult.getFailure()), "purchase");
        }

        final String userId = userIdForPaymentsResult.getSuccess();

        final JobResult<List<PaymentOption>> paymentOptionsResult =
            getPaymentOptionsJob.execute(journeyId, userId, outboundSellingAgencyId);

        if (paymentOptionsResult.hasFailed()) {
            // Unlike the user id failure above, this failure is handed to ErrorUtils.notifyError
            // as it is, without being wrapped in a PurchaseError.
            return ErrorUtils.notifyError(paymentOptionsResult.getFailure(), "purchase");
        }

        // Reached only on success, so a failed user id lookup or options fetch never triggers a
        // location update.
        platformGeolocationService.requestLocationUpdate();

        return paymentOptionsResult;
    }

    @Nonnull
    public JobResult<PaymentOptionsInternal> getPaymentOptionsInternal(
            @Nullable final String journeyId,
            @Nonnull Integer outboundSellingAgencyId
    ) {
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();

        if (loginStatusResult.hasFailed()) {
            return ErrorUtils.notifyError(PurchaseError.unexpectedError(loginStatusResult.getFailure()), "purchase");
        }

        final LoginStatus loginStatus = loginStatusResult.getSuccess();
        final JobResult<List<PaymentOption>> paymentOptionsResult = getPaymentOptions(
            loginStatus,
            journeyId,
            outboundSellingAgencyId);

        if (paymentOptionsResult.hasFailed()) {
            // This failure has already gone through ErrorUtils.notifyError inside
            // getPaymentOptions. It is now mapped again by a BrokerHttpErrorMapper built for the
            // "purchase" domain.
            return notifyHttpError(paymentOptionsResult.getFailure());
        }

        final List<PaymentOption> paymentOptions = paymentOptionsResult.getSuccess();
        // Uses the two-argument create, which supplies no cash currency code, so the result built
        // here never contains cash payment options.
        final PaymentOptionsInternal paymentOptionsInternal = paymentOptionsInternalFactory.create(
            paymentOptions,
            loginStatus.isLoggedIn());

        return new JobResult<PaymentOptionsInternal>(paymentOptionsInternal, null);
    }

    @Nonnull
    private JobResult<PaymentOptionsInternal> notifyHttpError(final Error failure) {
        // A fresh mapper is built on each call, and this method is only reached on the failure
        // path.
        final BrokerHttpErrorMapper brokerHttpErrorMapper = new BrokerHttpErrorMapper.Builder("purchase").build();
        return new JobResult<>(null, brokerHttpErrorMapper.mapError(failure));
    }
}
