/*
 * Runs a self-service refund from a RefundPreview. It rejects a non-positive amount, gathers the
 * wallet id and account id, and builds a RefundRequest from them. It then hands the request to
 * RefundJob with a fresh request reference. Wallet and login lookups must both succeed before the
 * request is built, and their failures are wrapped as code 900 RefundErrors. A RefundJob failure
 * is passed through as is, and on success the refund response is discarded, leaving an empty
 * successful result.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.refund;

import com.belsavik.talrovo.sdk.error.ticket.RefundError;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundRequest;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PurchaseUtils;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;

import javax.annotation.Nonnull;

public class RefundUseCase {

    /**
     * Fixed reason text put into every request this class builds.
     */
    private final String REFUND_REASON = "self service refund";

    @Nonnull
    private final RefundJob refundJob;

    @Nonnull
    private final GetWalletIdUseCase getWalletIdUseCase;

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    @Nonnull
    private final PlatformUUIDGenerator uuidGenerator;

    public RefundUseCase(
            @Nonnull RefundJob refundJob,
            @Nonnull GetWalletIdUseCase getWalletIdUseCase,
            @Nonnull GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull PlatformUUIDGenerator uuidGenerator
    ) {
        this.refundJob = refundJob;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.uuidGenerator = uuidGenerator;
    }

    @Nonnull
    public JobResult<Void> refund(@Nonnull RefundPreview refundPreview) {
        // The amount is read as an int and must be above zero; otherwise the refund fails at once,
        // before any lookup or network call.
        if (refundPreview.getRefundAmount().getAmount().intValue() <= 0) {
            final RefundError refundError = new RefundError(RefundError.CODE_REFUND_AMOUNT_IS_ZERO_OR_LESS);
            return new JobResult<>(null, refundError);
        }

        final JobResult<String> walletIdResult = getWalletIdUseCase.execute();
        if (walletIdResult.hasFailed()) {
            return notifyUnexpectedError(walletIdResult.getFailure());
        }
        final String walletId = walletIdResult.getSuccess();

        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusResult.getFailure());
        }
        // The account id from the login status is used twice: inside the user identity and as its
        // own argument to the request factory.
        final String accountId = PurchaseUtils.getAccountIdNullSafe(loginStatusResult.getSuccess());

        final UserIdentity userIdentity = new UserIdentity(walletId, accountId);
        final RefundRequest refundRequest = new RefundRequest.Factory()
                .create(
                        refundPreview,
                        REFUND_REASON,
                        accountId,
                        userIdentity
                );

        // Each call draws a new UUID as request reference, so two calls with the same preview are
        // sent under different references.
        final JobResult<RefundResponse> jobResult = refundJob.refund(
                refundRequest,
                refundPreview.getRefundableTicketIds(),
                refundPreview.getPurchaseId(),
                uuidGenerator.randomUUID()
        );

        if (jobResult.hasFailed()) {
            // The RefundJob failure is returned unchanged, not wrapped again.
            return new JobResult<>(null, jobResult.getFailure());
        }

        // Success carries neither value nor failure; the RefundResponse is not returned to the
        // caller.
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyUnexpectedError(@Nonnull com.belsavik.talrovo.sdk.error.Error underlyingError) {
        final RefundError refundError = new RefundError(
                Integer.valueOf(900),
                "Unexpected error.",
                underlyingError
        );
        return new JobResult<>(null, refundError);
    }

}
