/*
 * Sends changed details for a saved card through the FOrc endpoints and returns an empty JobResult
 * on success. updateSavedCard runs in a fixed order. It checks that SDK purchase mode is
 * available, verifies the new card data against the stored card, and builds and serializes the
 * request body. makeForcRequest then fetches the payments user id, fills the UPDATE_SAVED_CARD
 * path and sends the body. Each step returns at its first failure, so later steps, including the
 * network call, are skipped. The notifyError overloads keep errors whose domain is "purchase" and
 * wrap all other errors as code 900.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.update;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.UpdateSavedCardRequest;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.network.PathBuilder;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetUserIdForPaymentsJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.VerifyPaymentDataJob;
import com.belsavik.talrovo.sdk.models.purchase.Card;
import com.belsavik.talrovo.sdk.models.purchase.UpdateCardData;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

public class UpdateSavedCardUseCase {

    @Nonnull
    private final PurchaseModes purchaseModes;
    @Nonnull
    private final GetUserIdForPaymentsJob getUserIdForPaymentsJob;
    /**
     * Used through makePlainRequest, which returns the raw HttpResponse so the status code can be
     * checked here.
     */
    @Nonnull
    private final FOrcHttpJob forcHttpJob;
    @Nonnull
    private final VerifyPaymentDataJob verifyPaymentDataJob;
    @Nonnull
    private final String brandId;
    /**
     * Turns the request object into the JSON string that is sent as the request body.
     */
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final UpdateSavedCardRequestFactory updateSavedCardRequestFactory;

    public UpdateSavedCardUseCase(
        @Nonnull final PurchaseModes purchaseModes,
        @Nonnull final GetUserIdForPaymentsJob getUserIdForPaymentsJob,
        @Nonnull final FOrcHttpJob fOrcHttpJob,
        @Nonnull final VerifyPaymentDataJob verifyPaymentDataJob,
        @Nonnull final String brandId,
        @Nonnull final JsonConverter jsonConverter,
        @Nonnull final UpdateSavedCardRequestFactory updateSavedCardRequestFactory) {
        this.purchaseModes = purchaseModes;
        this.getUserIdForPaymentsJob = getUserIdForPaymentsJob;
        this.forcHttpJob = fOrcHttpJob;
        this.verifyPaymentDataJob = verifyPaymentDataJob;
        this.brandId = brandId;
        this.jsonConverter = jsonConverter;
        this.updateSavedCardRequestFactory = updateSavedCardRequestFactory;
    }

    /**
     * Updates a saved card.
     *
     * @param tokenizedCard The tokenized card to be updated.
     * @param updateCardData The updated card data.
     */
    @Nonnull
    public JobResult<Void> updateSavedCard(@Nonnull final Card tokenizedCard,
        @Nonnull final UpdateCardData updateCardData) {

        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return notifyError(PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.");
        }

        // Validation runs before any serialization or user id lookup, so invalid card data never
        // leads to a network call.
        final JobResult<Void> verifyCardDataJobResult =
            verifyPaymentDataJob.verifyUpdateCardData(updateCardData, tokenizedCard);
        if (verifyCardDataJobResult.hasFailed()) {
            return notifyError(verifyCardDataJobResult.getFailure());
        }

        final UpdateSavedCardRequest updateSavedCardRequest;
        final String savedCardsServerRequest;

        try {
            // Both calls are inside the try, so a JSONException thrown while building or
            // converting the request becomes a JsonError result instead of escaping.
            updateSavedCardRequest = updateSavedCardRequestFactory.create(updateCardData);
            savedCardsServerRequest = jsonConverter.convert(updateSavedCardRequest);
        } catch (JSONException e) {
            // notifyError(Error) then wraps the JsonError as code 900 unless its domain is
            // "purchase".
            return notifyError(new JsonError(e.getMessage()));
        }

        // The saved token of the stored card selects the card that the request path targets.
        final JobResult<Void> makeRequestResult =
            makeForcRequest(tokenizedCard.getSavedToken(), savedCardsServerRequest);

        if (makeRequestResult.hasFailed()) {
            // Failures from makeForcRequest go through notifyError(Error) a second time, and any
            // already in the "purchase" domain come back unchanged.
            return notifyError(makeRequestResult.getFailure());
        }

        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> makeForcRequest(@Nonnull final String tokenizedCardSavedToken,
        @Nonnull final String updateCardRequest) {
        // The user id is fetched only after the body is ready, so a serialization failure never
        // triggers this lookup.
        final JobResult<String> getUserIdResult = getUserIdForPaymentsJob.getUserIdForPayments();

        if (getUserIdResult.hasFailed()) {
            return notifyError(getUserIdResult.getFailure());
        }
        String userId = getUserIdResult.getSuccess();
        final HttpMethod httpMethod = FOrcEndpoint.UPDATE_SAVED_CARD.getHttpMethod();
        final String unformattedPath = FOrcEndpoint.UPDATE_SAVED_CARD.getPath();
        JobResult<HttpResponse> requestResult =
            forcHttpJob.makePlainRequest(
                httpMethod,
                getPath(unformattedPath, userId, tokenizedCardSavedToken), updateCardRequest
            );

        if (requestResult.hasFailed()) {
            // Transport failures are always wrapped as code 200, with the original error kept as
            // the cause.
            return notifyUnderlyingNetworkError(requestResult.getFailure());
        }

        HttpResponse httpResponse = requestResult.getSuccess();
        // Only status 200 counts as success. Any other code, such as 400, is reported with the
        // response body, decoded as UTF-8, as the HttpError message.
        if (httpResponse.getStatusCode() != 200) {
            byte[] rawResponse = httpResponse.getResponseBody();
            String errorMessage = new String(rawResponse, StandardCharsets.UTF_8);
            return notifyUnderlyingNetworkError(
                new HttpError(httpResponse.getStatusCode(), errorMessage));
        }

        return new JobResult<>(null, null);
    }

    @Nonnull
    private String getPath(@Nonnull final String path, @Nonnull final String userId,
        @Nonnull final String tokenId) {
        // The brand id given at construction is used for every request.
        return new PathBuilder(path)
            .setBrandId(brandId)
            .setTokenId(tokenId)
            .setUserId(userId)
            .build();
    }

    @Nonnull
    private JobResult<Void> notifyUnderlyingNetworkError(@Nonnull final Error error) {
        // Unlike notifyError(Error), this wraps every error, even one already in the "purchase"
        // domain.
        final PurchaseError purchaseError =
            new PurchaseError(200, "Underlying network error.", error);
        return new JobResult<>(null, purchaseError);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Error error) {
        // Errors already in the purchase domain are passed through unchanged.
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        }
        return notifyError(900, "Unexpected error.", error);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Integer code, @Nonnull final String message,
        @Nullable final Error cause) {
        // The cause may be null, as it is when the two-argument overload below calls this.
        final PurchaseError error = new PurchaseError(code, message, cause);
        return new JobResult<>(null, error);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Integer code, @Nonnull final String message) {
        return notifyError(code, message, null);
    }
}
