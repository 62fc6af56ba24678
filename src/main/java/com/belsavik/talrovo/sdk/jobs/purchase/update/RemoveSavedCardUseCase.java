/*
 * Deletes a saved card token through the FOrc endpoints and returns a JobResult with no success
 * value. removeSavedCard first checks that SDK purchase mode is available. It then fetches the
 * payments user id, fills the REMOVE_TOKENIZED_CARD path template with the brand id, card token
 * and user id, and sends the request through FOrcHttpJob. Each failure stops the flow at once and
 * comes back as a PurchaseError, and the three helpers differ in how they treat the underlying
 * error.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.update;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.network.PathBuilder;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetUserIdForPaymentsJob;

import javax.annotation.Nonnull;

/**
 * Removes a saved card through FOrc.
 */
public class RemoveSavedCardUseCase {

    /**
     * Gates the whole operation: without SDK purchase mode, no user id lookup or request is made.
     */
    @Nonnull
    private final PurchaseModes purchaseModes;
    @Nonnull
    private final GetUserIdForPaymentsJob getUserIdForPaymentsJob;
    @Nonnull
    private final FOrcHttpJob fOrcHttpJob;
    @Nonnull
    private final String brandId;

    public RemoveSavedCardUseCase(
        @Nonnull final PurchaseModes purchaseModes,
        @Nonnull final GetUserIdForPaymentsJob getUserIdForPaymentsJob,
        @Nonnull final FOrcHttpJob fOrcHttpJob,
        @Nonnull final String brandId) {
        this.purchaseModes = purchaseModes;
        this.getUserIdForPaymentsJob = getUserIdForPaymentsJob;
        this.fOrcHttpJob = fOrcHttpJob;
        this.brandId = brandId;
    }

    /**
     * Returns an empty success, with both values null, once the request succeeds. The string the
     * request returns is not read.
     */
    @Nonnull
    public JobResult<Void> removeSavedCard(@Nonnull final String savedCardToken) {

        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return notifyError(PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.");
        }

        final JobResult<String> getUserIdResult = getUserIdForPaymentsJob.getUserIdForPayments();

        if (getUserIdResult.hasFailed()) {
            // Any user id failure is wrapped as code 900 whatever its domain, unlike the HTTP
            // failures below.
            return notifyUnexpectedError(getUserIdResult.getFailure());
        }

        final String userId = getUserIdResult.getSuccess();
        final HttpMethod httpMethod = FOrcEndpoint.REMOVE_TOKENIZED_CARD.getHttpMethod();
        // The card token goes into the endpoint path, and no request body is sent.
        final String path = getPath(FOrcEndpoint.REMOVE_TOKENIZED_CARD.getPath(), userId, savedCardToken);
        final JobResult<String> removeTokenizedCardJobResult = fOrcHttpJob.makeRequest(
            httpMethod, path
        );

        if (removeTokenizedCardJobResult.hasFailed()) {
            return notifyHttpError(removeTokenizedCardJobResult.getFailure());
        }

        return new JobResult<>(null, null);
    }

    @Nonnull
    private String getPath(@Nonnull final String path, @Nonnull final String userId,
        @Nonnull final String tokenId) {
        // Uses the brand id given at construction, so one instance builds paths for a single
        // brand.
        return new PathBuilder(path)
            .setBrandId(brandId).setTokenId(tokenId).setUserId(userId).build();
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Integer code, @Nonnull final String message) {
        final PurchaseError error = new PurchaseError(code, message);
        return new JobResult<>(null, error);
    }

    @Nonnull
    private JobResult<Void> notifyHttpError(@Nonnull final Error error) {
        // Errors already in the purchase domain are passed through unchanged.
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        }
        // Errors from other domains are wrapped as code 200 and the original is kept as the cause,
        // so callers can still read it.
        return new JobResult<>(null,
            new PurchaseError(200, "Underlying network error.", error));
    }

    @Nonnull
    private JobResult<Void> notifyUnexpectedError(@Nonnull final Error error) {
        return new JobResult<>(null,
            new PurchaseError(900, "Unexpected error.", error));
    }
}
