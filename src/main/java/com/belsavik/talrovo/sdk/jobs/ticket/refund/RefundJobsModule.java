/*
 * Wires the two refund use cases into the service locator. populateDependencies builds a
 * GetRefundDetailsJob and a RefundJob from services already in the locator plus the brand id, then
 * registers RefundPreviewUseCase and RefundUseCase around them. The two jobs are not registered
 * themselves, so each is reachable only through the use case built with it.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.refund;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetUserIdForPaymentsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Registers the self-service refund of tickets through the FOrc refund endpoints. It needs the
 * ticket, wallet, login and FOrc jobs, so it runs after the purchase module.
 */
public class RefundJobsModule implements Module {

    /**
     * Brand id given to both refund jobs, fixed for the module's lifetime.
     */
    @Nonnull
    private final String brandId;

    public RefundJobsModule(@Nonnull final String brandId) {
        this.brandId = brandId;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // Preview side: refund details come from the FOrc HTTP job, using the payments user id job
        // and the JSON converter.
        final GetRefundDetailsJob getRefundDetailsJob = new GetRefundDetailsJob(
                serviceLocator.get(FOrcHttpJob.class),
                serviceLocator.get(GetUserIdForPaymentsJob.class),
                serviceLocator.get(JsonConverter.class),
                brandId);
        serviceLocator.addService(new RefundPreviewUseCase(
                serviceLocator.get(GetTicketJob.class), getRefundDetailsJob,
                serviceLocator.get(SyncTicketsJobExecutor.class)));

        // Refund side: besides the FOrc call, the job gets the delete and save ticket jobs and the
        // error logger. The use case below adds wallet id, login status and a UUID generator.
        final RefundJob refundJob = new RefundJob(
                serviceLocator.get(FOrcHttpJob.class),
                serviceLocator.get(DeleteTicketsJob.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(SaveTicketsJob.class),
                serviceLocator.get(ErrorLogger.class),
                brandId);
        serviceLocator.addService(new RefundUseCase(
                refundJob,
                serviceLocator.get(GetWalletIdUseCase.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(PlatformUUIDGenerator.class)));
    }
}
