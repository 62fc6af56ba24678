/*
 * Sends stored value top-up and payment card authorisation requests. Four public entry points each
 * choose an endpoint and a response class and delegate to makeCall. makeCall serialises the
 * request to JSON, builds a path with the brand id, and sends it with a user identifier and the
 * last known location. It then parses the reply into the requested class. Top-up calls identify
 * the user by account id, and authorisation calls use the rider's email. HTTP failures are mapped
 * in the "stored_value" domain, and JSON failures in either direction become a JsonError.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.storedvalue.StoredValueError;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthResponse;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpStoredValueRequestV1;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpStoredValueRequestV2;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpStoredValueResponseV1;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpStoredValueResponseV2;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.HttpErrorMapper;
import com.belsavik.talrovo.sdk.jobs.network.PathBuilder;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;

import javax.annotation.Nonnull;

import org.json.JSONException;

public class PerformTopUpJob {

    @Nonnull
    private final PlatformGeolocationService platformGeolocationService;

    @Nonnull
    private final JsonConverter jsonConverter;

    @Nonnull
    private final FOrcHttpJob fOrcHttpJob;

    @Nonnull
    private final String brandId;

    public PerformTopUpJob(
            @Nonnull final PlatformGeolocationService platformGeolocationService,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final FOrcHttpJob fOrcHttpJob,
            @Nonnull final String brandId
    ) {
        this.platformGeolocationService = platformGeolocationService;
        this.jsonConverter = jsonConverter;
        this.fOrcHttpJob = fOrcHttpJob;
        this.brandId = brandId;
    }

    /**
     * The overload is picked by the request type: a V1 request goes to TOP_UP_V1 and is parsed as
     * a V1 response.
     */
    @Nonnull
    public JobResult<TopUpStoredValueResponseV1> topUpStoredValueAccount(
            @Nonnull final String accountId,
            @Nonnull final TopUpStoredValueRequestV1 topUpStoredValueRequest
    ) {
        return makeCall(
                accountId,
                topUpStoredValueRequest,
                FOrcEndpoint.TOP_UP_V1,
                TopUpStoredValueResponseV1.class
        );
    }

    /**
     * A V2 request goes to TOP_UP_V2 and is parsed as a V2 response.
     */
    @Nonnull
    public JobResult<TopUpStoredValueResponseV2> topUpStoredValueAccount(
            @Nonnull final String accountId,
            @Nonnull final TopUpStoredValueRequestV2 topUpStoredValueRequest
    ) {
        return makeCall(
                accountId,
                topUpStoredValueRequest,
                FOrcEndpoint.TOP_UP_V2,
                TopUpStoredValueResponseV2.class
        );
    }

    /**
     * Card authorisation identifies the user by the rider's email rather than an account id.
     */
    @Nonnull
    public JobResult<AuthResponse> authorisePaymentCard(@Nonnull final AuthRequest authRequest) {
        return makeCall(
                authRequest.getRider().getEmail(),
                authRequest,
                FOrcEndpoint.AUTH,
                AuthResponse.class
        );
    }

    /**
     * The 3DS authorisation reply is parsed as the V2 top-up response type, not as AuthResponse.
     */
    @Nonnull
    public JobResult<TopUpStoredValueResponseV2> authorise3dsPaymentCard(@Nonnull final AuthRequest authRequest) {
        return makeCall(
                authRequest.getRider().getEmail(),
                authRequest,
                FOrcEndpoint.AUTH_3DS,
                TopUpStoredValueResponseV2.class
        );
    }

    /**
     * Protected, so subclasses can reuse it. One try block covers both request serialisation and
     * response parsing, so either JSON failure returns a JsonError with its message.
     */
    @Nonnull
    protected <REQ, RES> JobResult<RES> makeCall(
            @Nonnull final String userIdentifier,
            @Nonnull final REQ requestObject,
            @Nonnull final FOrcEndpoint fOrcEndpoint,
            @Nonnull final Class<RES> responseClass

    ) {
        try {
            final String payload = jsonConverter.convert(requestObject);
            // Only the brand id is filled in; this path carries no account id, which travels as
            // the user identifier instead.
            final String path = new PathBuilder(fOrcEndpoint.getPath())
                    .setBrandId(brandId).build();

            // The location is read at call time from the geolocation service, and whatever it
            // returns is passed along.
            final JobResult<String> httpJobResult = fOrcHttpJob.makeRequest(
                    fOrcEndpoint.getHttpMethod(),
                    path,
                    payload,
                    userIdentifier,
                    platformGeolocationService.getLastKnownLocation()
            );

            if (httpJobResult.hasFailed()) {
                return mapAndNotifyHttpError(httpJobResult.getFailure());
            }

            final String responseData = httpJobResult.getSuccess();
            // The response body is parsed only after a successful HTTP result.
            final RES responseObject = jsonConverter.convert(responseData, responseClass);
            return new JobResult<>(responseObject, null);
        } catch (JSONException e) {
            // The JsonError is returned directly, not wrapped in a purchase or stored value error.
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }

    /**
     * A new mapper is built on every failure. A failure identified by "SVA_ALTERED" becomes
     * StoredValueError.CODE_STORED_VALUE_ALTERED in the "stored_value" domain, and the mapped
     * error is returned as the failure.
     */
    @Nonnull
    private <T> JobResult<T> mapAndNotifyHttpError(
            @Nonnull final Error httpError
    ) {
        final Error errorToNotify = new HttpErrorMapper.Builder("stored_value")
                .addErrorMapping("SVA_ALTERED", StoredValueError.CODE_STORED_VALUE_ALTERED)
                .build()
                .mapError(httpError);
        return new JobResult<>(null, errorToNotify);
    }

}
