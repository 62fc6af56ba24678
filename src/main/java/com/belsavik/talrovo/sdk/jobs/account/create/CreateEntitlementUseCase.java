/*
 * Asks the broker to create an entitlement for the logged-in account, or for one of its tokens,
 * and returns it as an EntitlementSummary. Both execute overloads meet in the three-argument one.
 * That overload checks the login status, builds a CreateEntitlementRequest from the restriction
 * id, proof id and token id, and sends it through typedBrokerHttpJob2 to the CREATE_ENTITLEMENT
 * endpoint. Broker failures are translated by a BrokerHttpErrorMapper in the account error domain,
 * and a success is turned into the summary by entitlementSummaryFactory.
 */
package com.belsavik.talrovo.sdk.jobs.account.create;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.internal.models.account.CreateEntitlementRequest;
import com.belsavik.talrovo.sdk.internal.models.account.CreateEntitlementRequestDetails;
import com.belsavik.talrovo.sdk.internal.models.account.CreateEntitlementResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.EntitlementSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob2;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Creates an entitlement of the logged-in account to a product restriction, optionally for one of
 * its tokens, with the id of the proof it is granted on.
 */
public class CreateEntitlementUseCase {

    @Nonnull
    private final TypedBrokerHttpJob2 typedBrokerHttpJob2;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final EntitlementSummaryFactory entitlementSummaryFactory;

    public CreateEntitlementUseCase(@Nonnull final TypedBrokerHttpJob2 typedBrokerHttpJob2,
                                    @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
                                    @Nonnull final EntitlementSummaryFactory entitlementSummaryFactory) {
        this.typedBrokerHttpJob2 = typedBrokerHttpJob2;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.entitlementSummaryFactory = entitlementSummaryFactory;
    }

    /**
     * Creates an entitlement of the account itself.
     */
    @Nonnull
    public JobResult<EntitlementSummary> execute(@Nonnull final ProductRestriction restriction,
                                                 @Nullable final String proofId) {
        // Passing a null token id makes the entitlement the account's own.
        return execute(null, restriction, proofId);
    }

    /**
     * Creates an entitlement of the account's token with the given id, or of the account itself
     * when the token id is null.
     */
    @Nonnull
    public JobResult<EntitlementSummary> execute(@Nullable final String tokenId,
                                                 @Nonnull final ProductRestriction restriction,
                                                 @Nullable final String proofId) {
        // There is no entitlement check here; only the login status gates the request.
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return notifyError(900, "Unexpected error.", loginStatusResult.getFailure());
        }
        if (!loginStatusResult.getSuccess().isLoggedIn()) {
            return notifyError(AccountError.CODE_NOT_LOGGED_IN, "There is no user logged in.", null);
        }

        // proofId and tokenId may both be null and go into the request model as they are. The
        // account id is not put into the request.
        final CreateEntitlementRequest request = new CreateEntitlementRequest(
                new CreateEntitlementRequestDetails(restriction.getProductRestrictionId(), proofId, tokenId));
        final JobResult<CreateEntitlementResponse> result = typedBrokerHttpJob2.execute(
                BrokerEndpoint.CREATE_ENTITLEMENT, request, CreateEntitlementResponse.class);
        if (result.hasFailed()) {
            // A new mapper with no added mappings is built for each failure, unlike account
            // creation, which adds user-service mappings.
            final BrokerHttpErrorMapper errorMapper =
                    new BrokerHttpErrorMapper.Builder(AccountError.DOMAIN_ACCOUNT).build();
            return new JobResult<>(null, errorMapper.mapError(result.getFailure()));
        }
        // The summary is built from the entitlement in the broker response.
        return new JobResult<>(entitlementSummaryFactory.create(result.getSuccess().getEntitlement()), null);
    }

    @Nonnull
    private JobResult<EntitlementSummary> notifyError(@Nonnull final Integer code,
                                                      @Nonnull final String description,
                                                      @Nullable final Error cause) {
        // Unlike in the ticketing use cases, each caller chooses the description here.
        return new JobResult<>(null, new AccountError(code, description, cause));
    }
}
