/*
 * Sends purchases paid by card or by stored value to the FOrc HTTP service and turns each reply
 * into a typed JobResult instead of throwing. Each purchase method serializes its request to JSON
 * and picks an endpoint, choosing by whether the request carries an order where there are two
 * options. It builds a path from the brand id joined with any sub-brand, sends through
 * makeForcRequest and parses the reply into the response model. JSON problems become JsonError.
 * Network failures are wrapped as purchase errors for card payments and mapped by server code for
 * stored value. Only the V1 card path reports networking duration.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.Stopwatch;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV1;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV2;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseResponseV1;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseResponseV2;
import com.belsavik.talrovo.sdk.internal.models.purchase.StoredValuePurchaseRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.StoredValuePurchaseResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.HttpErrorMapper;
import com.belsavik.talrovo.sdk.jobs.network.PathBuilder;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

public class MakePurchaseJob {

    @Nonnull
    private final JsonConverter jsonConverter;

    @Nonnull
    private final FOrcHttpJob forcHttpJob;

    @Nonnull
    private final PlatformGeolocationService platformGeolocationService;

    @Nonnull
    private final String brandId;

    /**
     * Global switch over per-endpoint encryption: when false, makeForcRequest never asks for an
     * encrypted body, whatever the endpoint says.
     */
    private final boolean encryptionEnabled;

    public MakePurchaseJob(
        @Nonnull final JsonConverter jsonConverter,
        @Nonnull final FOrcHttpJob forcHttpJob,
        @Nonnull final PlatformGeolocationService platformGeolocationService,
        @Nonnull final String brandId,
        final boolean encryptionEnabled
    ) {
        this.jsonConverter = jsonConverter;
        this.forcHttpJob = forcHttpJob;
        this.platformGeolocationService = platformGeolocationService;
        this.brandId = brandId;
        this.encryptionEnabled = encryptionEnabled;
    }

    /**
     * Errors come back in the JobResult rather than being thrown. The duration is the time spent
     * on the network call alone, or 0 when serialization fails before anything is sent.
     */
    @Nonnull
    JobResult<PurchaseResponseV1> purchaseWithCardV1(
        @Nullable final String subBrandId,
        @Nonnull final String sessionId,
        @Nonnull final PurchaseRequestV1 request
    ) {
        String requestJson;
        try {
            requestJson = jsonConverter.convert(request);
        } catch (final JSONException e) {
            final JsonError error = new JsonError(e.getMessage());
            // Duration 0 because no request has been made yet.
            return new JobResult<PurchaseResponseV1>(null, error, 0L);
        }

        // A request with an order goes to the passes endpoint, and one without goes to the V1 card
        // endpoint. Both then share the same path building, sending and parsing.
        final FOrcEndpoint endpoint = request.getOrder() != null ? FOrcEndpoint.PASSES_PURCHASE_WITH_CARD
            : FOrcEndpoint.PURCHASE_WITH_CARD_V1;

        // Only this V1 path sets a user id, taken from the session id; the V2 and stored-value
        // paths carry just the brand id.
        final String path = new PathBuilder(endpoint.getPath())
            .setBrandId(createFullBrandId(brandId, subBrandId))
            .setUserId(sessionId)
            .build();

        // The stopwatch wraps only the network call, so serialization and parsing time are left
        // out of the reported duration.
        final Stopwatch stopwatch = Stopwatch.start();
        final JobResult<String> result =
            makeForcRequest(
                endpoint.getHttpMethod(),
                path,
                requestJson,
                endpoint.shouldEncryptRequestBody()
            );
        final Long duration = stopwatch.stop();

        if (result.hasFailed()) {
            // A network failure is handed to PurchaseError.underlyingNetworkError so callers see a
            // purchase error rather than the raw network one.
            final Error error = createUnderlyingNetworkError(result.getFailure());
            return new JobResult<PurchaseResponseV1>(null, error, duration);
        }

        final String json = result.getSuccess();
        PurchaseResponseV1 response;
        try {
            response = jsonConverter.convert(json, PurchaseResponseV1.class);
        } catch (final JSONException e) {
            final JsonError error = new JsonError(e.getMessage());
            // A parse failure still reports the measured duration, because the request did go out.
            return new JobResult<PurchaseResponseV1>(null, error, duration);
        }

        return new JobResult<PurchaseResponseV1>(response, null, duration);
    }

    /**
     * One try block covers both serialization and response parsing. Results use the two-argument
     * JobResult constructor, so no duration is recorded. The endpoint is fixed and the path has no
     * user id.
     */
    @Nonnull
    JobResult<PurchaseResponseV2> purchaseWithCardV2(
        @Nullable final String subBrandId,
        @Nonnull final PurchaseRequestV2 request
    ) {
        try {
            final String requestJson = jsonConverter.convert(request);

            final FOrcEndpoint endpoint = FOrcEndpoint.PURCHASE_WITH_CARD_V2;

            final String path =
                new PathBuilder(endpoint.getPath())
                    .setBrandId(createFullBrandId(brandId, subBrandId))
                    .build();

            final JobResult<String> result =
                makeForcRequest(
                    endpoint.getHttpMethod(),
                    path,
                    requestJson,
                    endpoint.shouldEncryptRequestBody()
                );

            if (result.hasFailed()) {
                final Error error = createUnderlyingNetworkError(result.getFailure());
                return new JobResult<>(null, error);
            }

            final String json = result.getSuccess();
            final PurchaseResponseV2 response = jsonConverter.convert(json, PurchaseResponseV2.class);

            return new JobResult<>(response, null);
        } catch (final JSONException e) {
            final JsonError error = new JsonError(e.getMessage());
            return new JobResult<>(null, error);
        }
    }

    /**
     * The endpoint is chosen by whether the request has an order, as in V1. A network failure is
     * mapped by server error code instead of being wrapped as an underlying network error.
     */
    @Nonnull
    JobResult<StoredValuePurchaseResponse> purchaseWithStoredValue(
        @Nullable final String subBrandId,
        @Nonnull final StoredValuePurchaseRequest request
    ) {
        try {
            final String requestJson = jsonConverter.convert(request);

            final FOrcEndpoint endpoint =
                request.getOrder() != null ? FOrcEndpoint.PASSES_PURCHASE_WITH_STORED_VALUE
                    : FOrcEndpoint.PURCHASE_WITH_STORED_VALUE;

            final String path =
                new PathBuilder(endpoint.getPath())
                    .setBrandId(createFullBrandId(brandId, subBrandId))
                    .build();

            final JobResult<String> result =
                makeForcRequest(
                    endpoint.getHttpMethod(),
                    path,
                    requestJson,
                    endpoint.shouldEncryptRequestBody()
                );

            if (result.hasFailed()) {
                // Built on each failure under the "purchase" label. It turns
                // SVA_INSUFFICIENT_FUNDS and SVA_ALTERED into their specific PurchaseError codes;
                // any other failure is left to HttpErrorMapper's own handling.
                final HttpErrorMapper mapper =
                    new HttpErrorMapper.Builder("purchase")
                        .addErrorMapping(
                            "SVA_INSUFFICIENT_FUNDS",
                            PurchaseError.CODE_INSUFFICIENT_FUNDS_IN_STORED_VALUE
                        )
                        .addErrorMapping(
                            "SVA_ALTERED",
                            PurchaseError.CODE_STORED_VALUE_ALTERED
                        )
                        .build();

                return new JobResult<>(null, mapper.mapError(result.getFailure()));
            }

            final String json = result.getSuccess();
            final StoredValuePurchaseResponse response = jsonConverter.convert(json, StoredValuePurchaseResponse.class);

            return new JobResult<>(response, null);
        } catch (final JSONException e) {
            final JsonError error = new JsonError(e.getMessage());
            return new JobResult<StoredValuePurchaseResponse>(null, error);
        }
    }

    /**
     * Single exit to the HTTP job for all three purchase methods. It combines the encryption flags
     * and attaches the device location.
     */
    @Nonnull
    private JobResult<String> makeForcRequest(
        @Nonnull final HttpMethod httpMethod,
        @Nonnull final String path,
        @Nonnull final String request,
        final boolean shouldEncrypt
    ) {
        // Disable encryption for all endpoints if encryptionEnabled has been disabled
        final boolean shouldEncryptRequest = encryptionEnabled && shouldEncrypt;

        // The last known location is read fresh on every call and sent with the request. With
        // encryptionEnabled false and an endpoint that wants encryption, the body is sent
        // unencrypted.
        final JobResult<String> result =
            forcHttpJob.makeRequest(
                httpMethod,
                path,
                request,
                shouldEncryptRequest,
                platformGeolocationService.getLastKnownLocation()
            );

        // On failure a new result holding only the failure is returned; on success the HTTP job's
        // result is passed back unchanged.
        if (result.hasFailed()) {
            return new JobResult<String>(null, result.getFailure());
        }

        return result;
    }

    /**
     * For brand "b1" and sub-brand "s2" this gives "b1-s2". When StringUtils.isEmpty reports the
     * sub-brand empty, "b1" is used alone.
     */
    @Nonnull
    private String createFullBrandId(
        @Nonnull final String brandId,
        @Nullable final String subBrandId
    ) {
        return StringUtils.isEmpty(subBrandId) ? brandId : brandId + "-" + subBrandId;
    }

    /**
     * Shared by both card purchase methods so their network failures are reported the same way.
     */
    @Nonnull
    private Error createUnderlyingNetworkError(@Nonnull final Error error) {
        return PurchaseError.underlyingNetworkError(error);
    }
}
