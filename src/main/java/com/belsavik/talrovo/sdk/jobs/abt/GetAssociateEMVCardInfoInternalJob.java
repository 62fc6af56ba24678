package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.internal.models.abt.AssociateEMVCardInfoInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.jobs.ErrorUtils;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.GetPaymentOptionsInternalJob;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.state.AssociateEMVCardInfoCache;

import javax.annotation.Nonnull;

/**
 * Get Associate EMV card info internal job.
 *
 * Job to handle creation of a new {@link AssociateEMVCardInfoInternal} object from the payment options returned by
 * {@link GetPaymentOptionsInternalJob} and then cache it. The object can then be retrieved by its ID.
 *
 */
public class GetAssociateEMVCardInfoInternalJob {

    @Nonnull private final ApiEntitlements apiEntitlements;
    @Nonnull private final GetPaymentOptionsInternalJob getPaymentOptionsInternalJob;
    @Nonnull private final PlatformUUIDGenerator platformUUIDGenerator;
    @Nonnull private final AssociateEMVCardInfoCache associateEMVCardInfoCache;

    public GetAssociateEMVCardInfoInternalJob(
        @Nonnull final ApiEntitlements apiEntitlements,
        @Nonnull final GetPaymentOptionsInternalJob getPaymentOptionsInternalJob,
        @Nonnull final PlatformUUIDGenerator platformUUIDGenerator,
        @Nonnull final AssociateEMVCardInfoCache associateEMVCardInfoCache
    ) {
        this.apiEntitlements = apiEntitlements;
        this.getPaymentOptionsInternalJob = getPaymentOptionsInternalJob;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.associateEMVCardInfoCache = associateEMVCardInfoCache;
    }

    /**
     * Get an {@link AssociateEMVCardInfoInternal} object built from the payment options returned by
     * {@link GetPaymentOptionsInternalJob} and then add it to the cache. It can then later be retrieved using the ID
     * in the {@link AssociateEMVCardInfoInternal}.
     * @return {@link AssociateEMVCardInfoInternal} object with its given ID and payment options
     */
    @Nonnull
    public JobResult<AssociateEMVCardInfoInternal> getAssociateEMVCardInfoInternal() {

        if (!apiEntitlements.hasAccountBasedTicketing()) {
            return ErrorUtils.notifyError(new AccountBasedTicketingError(
                AccountBasedTicketingError.CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED), "abt");
        }

        // No filter and zero are passed, so the options are fetched without restriction.
        final JobResult<PaymentOptionsInternal> paymentOptionsInternalJobResult =
            getPaymentOptionsInternalJob.getPaymentOptionsInternal(null, 0);

        if (paymentOptionsInternalJobResult.hasFailed()) {
            return ErrorUtils.notifyError(paymentOptionsInternalJobResult.getFailure(), "abt");
        }

        //
        // Generate a new ID with each call to this method.
        //
        final String associateEMVCardInfoId = platformUUIDGenerator.randomUUID();

        final AssociateEMVCardInfoInternal associateEMVCardInfoInternal = new AssociateEMVCardInfoInternal(
            associateEMVCardInfoId,
            paymentOptionsInternalJobResult.getSuccess()
        );

        //
        // Cache the value so that it can be retrieved later by its ID.
        //
        associateEMVCardInfoCache.addAssociateEMVCardInfoInternal(associateEMVCardInfoInternal);

        return new JobResult<>(associateEMVCardInfoInternal, null);
    }

    @Nonnull
    public JobResult<AssociateEMVCardInfoInternal> getAssociateEMVCardInfoInternalById(@Nonnull final String associateEMVCardInfoId) {

        final AssociateEMVCardInfoInternal associateEMVCardInfoInternal =
            associateEMVCardInfoCache.getAssociateEMVCardInfoInternal(associateEMVCardInfoId);

        if (associateEMVCardInfoInternal == null) {
            return ErrorUtils.notifyError(new AccountBasedTicketingError(
                AccountBasedTicketingError.CODE_ASSOCIATE_EMV_INFO_NOT_FOUND), "abt");
        }

        return new JobResult<>(associateEMVCardInfoInternal, null);
    }
}
