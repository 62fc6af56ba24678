/*
 * Fetches the user's saved cards from the payment instruments endpoint. execute runs its steps in
 * order and stops at the first failure: the SDK purchase mode must be available, the payments user
 * id is fetched, the payment instruments path for brand and user is requested, and the JSON body
 * is parsed. The parsed items go through the payment options factory and only its saved cards are
 * returned. Every failure comes back as the error of the result, not as an exception.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentInstrumentsResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.network.PathBuilder;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.PaymentOptionsInternalFactory;
import com.belsavik.talrovo.sdk.models.purchase.Card;

import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * {@link UseCase} for the cards the user has saved: the tokenized cards among the user's payment
 * instruments.
 */
public class GetSavedCardsUseCase implements UseCase<List<Card>> {

    @Nonnull
    private final PurchaseModes purchaseModes;
    @Nonnull
    private final GetUserIdForPaymentsJob getUserIdForPaymentsJob;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final FOrcHttpJob forcHttpJob;
    @Nonnull
    private final PaymentOptionsInternalFactory paymentOptionsInternalFactory;
    /**
     * Brand id filled into the request path; fixed for the life of the instance.
     */
    @Nonnull
    private final String brandId;

    public GetSavedCardsUseCase(@Nonnull final PurchaseModes purchaseModes,
                                @Nonnull final GetUserIdForPaymentsJob getUserIdForPaymentsJob,
                                @Nonnull final JsonConverter jsonConverter,
                                @Nonnull final FOrcHttpJob forcHttpJob,
                                @Nonnull final PaymentOptionsInternalFactory paymentOptionsInternalFactory,
                                @Nonnull final String brandId) {
        this.purchaseModes = purchaseModes;
        this.getUserIdForPaymentsJob = getUserIdForPaymentsJob;
        this.jsonConverter = jsonConverter;
        this.forcHttpJob = forcHttpJob;
        this.paymentOptionsInternalFactory = paymentOptionsInternalFactory;
        this.brandId = brandId;
    }

    @Nonnull
    @Override
    public JobResult<List<Card>> execute() {
        // Checked before any network work, so with the mode off neither the user id nor the
        // instruments are requested.
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return new JobResult<>(null, new PurchaseError(PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error."));
        }

        // The path needs the payments user id; if it can't be had, its error is wrapped as an
        // unexpected purchase error, not as a network one.
        final JobResult<String> userIdResult = getUserIdForPaymentsJob.getUserIdForPayments();
        if (userIdResult.hasFailed()) {
            return new JobResult<>(null, PurchaseError.unexpectedError(userIdResult.getFailure()));
        }

        // The endpoint's path template gets the brand id and the user id filled in; the HTTP
        // method also comes from the endpoint.
        final String path = new PathBuilder(FOrcEndpoint.PAYMENT_INSTRUMENTS.getPath())
                .setBrandId(brandId)
                .setUserId(userIdResult.getSuccess())
                .build();
        final JobResult<String> result =
                forcHttpJob.makeRequest(FOrcEndpoint.PAYMENT_INSTRUMENTS.getHttpMethod(), path);
        if (result.hasFailed()) {
            final Error error = result.getFailure();
            // An error whose domain is already "purchase" is passed on unchanged; an error of any
            // other domain is wrapped as an underlying network error, so a purchase error is not
            // wrapped a second time.
            return new JobResult<>(null, error.getDomain().equals("purchase")
                    ? error : PurchaseError.underlyingNetworkError(error));
        }

        try {
            final PaymentInstrumentsResponse response =
                    jsonConverter.convert(result.getSuccess(), PaymentInstrumentsResponse.class);
            // The items and the flag true go to the payment options factory; of what it builds,
            // only the saved cards are returned.
            return new JobResult<>(paymentOptionsInternalFactory.create(response.getItems(), true).getSavedCards(), null);
        } catch (final JSONException e) {
            // A body that isn't valid JSON for the response type becomes an unexpected purchase
            // error carrying the parser's message.
            return new JobResult<>(null, PurchaseError.unexpectedError(new JsonError(e.getMessage())));
        }
    }
}
