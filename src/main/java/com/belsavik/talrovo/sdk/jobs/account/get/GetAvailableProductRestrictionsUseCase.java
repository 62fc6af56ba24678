/*
 * Fetches the product restrictions from the broker with an empty request and maps them to public
 * ProductRestriction objects through ProductRestrictionFactory. No login check runs before the
 * call, unlike in GetEntitlementUseCase.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.api.broker.account.ProductRestrictionClient;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.internal.models.account.ProductRestrictionResponse;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerRequest;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Lists the product restrictions that an account can hold entitlements to.
 */
public class GetAvailableProductRestrictionsUseCase implements UseCase<List<ProductRestriction>> {

    @Nonnull
    private final ProductRestrictionClient productRestrictionClient;
    @Nonnull
    private final ProductRestrictionFactory productRestrictionFactory;

    public GetAvailableProductRestrictionsUseCase(
            @Nonnull final ProductRestrictionClient productRestrictionClient,
            @Nonnull final ProductRestrictionFactory productRestrictionFactory) {
        this.productRestrictionClient = productRestrictionClient;
        this.productRestrictionFactory = productRestrictionFactory;
    }

    @Nonnull
    @Override
    public JobResult<List<ProductRestriction>> execute() {
        // A new HTTP job is built from an EmptyBrokerRequest on every call, so nothing is reused
        // between calls.
        final JobResult<ProductRestrictionResponse> result =
                productRestrictionClient.getHttpJob(new EmptyBrokerRequest()).execute();
        if (result.hasFailed()) {
            // The broker failure is translated into the account error domain. A new mapper is
            // built for each failure.
            final BrokerHttpErrorMapper errorMapper =
                    new BrokerHttpErrorMapper.Builder(AccountError.DOMAIN_ACCOUNT).build();
            return new JobResult<>(null, errorMapper.mapError(result.getFailure()));
        }
        // A response whose restrictions list is null yields an empty list rather than an error.
        return new JobResult<>(productRestrictionFactory.create(result.getSuccess().getRestrictions()), null);
    }
}
