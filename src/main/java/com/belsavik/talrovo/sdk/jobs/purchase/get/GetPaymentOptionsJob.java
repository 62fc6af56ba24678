/*
 * Fetches the payment options open to a user for a given purchase total from the
 * PAYMENT_INSTRUMENTS endpoint. execute builds the request path from the configured brand ID, an
 * optional brand suffix and the user ID, sends the total as the totalPurchaseAmount parameter
 * through FOrcHttpJob, and parses the JSON body into a PaymentInstrumentsResponse whose items are
 * returned. Failures come back inside the JobResult instead of being thrown: HTTP errors outside
 * the purchase domain are wrapped in a PurchaseError, and parse errors become a JsonError.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentInstrumentsResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.PathBuilder;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

public class GetPaymentOptionsJob {
    @Nonnull
    private final FOrcHttpJob forcHttpJob;
    @Nonnull
    private final String brandId;
    @Nonnull
    private final JsonConverter jsonConverter;

    public GetPaymentOptionsJob(
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final FOrcHttpJob forcHttpJob,
            @Nonnull final String brandId
    ) {
        this.forcHttpJob = forcHttpJob;
        this.brandId = brandId;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<List<PaymentOption>> execute(
            @Nullable final String brandSuffix,
            @Nonnull final String userId,
            @Nonnull final Integer totalPurchaseAmount
    ) {
        final HttpMethod method = FOrcEndpoint.PAYMENT_INSTRUMENTS.getHttpMethod();
        final String path = FOrcEndpoint.PAYMENT_INSTRUMENTS.getPath();
        // The amount is sent as its decimal string, so 1250 becomes "1250", and this map holds
        // that single entry.
        final Map<String, String> parameters
                = Collections.singletonMap("totalPurchaseAmount", String.valueOf(totalPurchaseAmount));
        final JobResult<String> result = forcHttpJob.makeRequest(method, getPath(path, userId, brandSuffix), parameters);
        // On failure the body is never parsed; the error goes through notifyHttpError.
        if (result.hasFailed()) {
            return notifyHttpError(result.getFailure());
        }

        final String response = result.getSuccess();
        try {
            final PaymentInstrumentsResponse paymentInstrumentsResponse =
                    jsonConverter.convert(response, PaymentInstrumentsResponse.class);
            return new JobResult<>(paymentInstrumentsResponse.getItems(), null);
        } catch (JSONException exception) {
            final Error error = new JsonError(exception.getMessage());
            return new JobResult<>(null, error);
        }
    }

    @Nonnull
    private String getPath(@Nonnull final String path,
            @Nonnull final String userId,
            @Nullable final String brandSuffix
    ) {
        return new PathBuilder(path)
                .setBrandId(createFullBrandId(brandId, brandSuffix))
                .setUserId(userId)
                .build();
    }

    @Nonnull
    private String createFullBrandId(
            @Nonnull final String brandId,
            @Nullable final String brandSuffix
    ) {
        // With brandId "acme" and suffix "uk" this yields "acme-uk"; when StringUtils.isEmpty
        // reports the suffix empty, the bare brand ID is used.
        return StringUtils.isEmpty(brandSuffix) ? brandId : brandId + "-" + brandSuffix;
    }

    @Nonnull
    private JobResult<List<PaymentOption>> notifyHttpError(@Nonnull final Error error) {

        // Errors already in the "purchase" domain are returned as they are, so they are not
        // wrapped twice; any other domain is wrapped in a PurchaseError that keeps the original as
        // its cause.
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        }

        final Error purchaseError = new PurchaseError(200,
                "Underlying network error.", error);
        return new JobResult<>(null, purchaseError);

    }
}
