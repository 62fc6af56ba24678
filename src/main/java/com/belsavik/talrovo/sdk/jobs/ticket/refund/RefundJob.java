/*
 * Submits a refund for a purchase to the server, then brings the local ticket store in line with
 * the result. refund serializes the RefundRequest and sends it with the purchase id and request
 * reference in the path. It then parses a 200 body into a RefundResponse. Only after a successful
 * parse does it delete the given local tickets and save the refunded tickets the server returned.
 * JSON errors become code 900 RefundErrors, transport failures and unmapped statuses become code
 * 200 wrapping the cause, and 404 and 409 get their own codes.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.refund;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.error.ticket.RefundError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundRequest;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.network.PathBuilder;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsJob;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;

public class RefundJob {

    @Nonnull
    private final FOrcHttpJob forcHttpJob;

    @Nonnull
    private final DeleteTicketsJob deleteTicketsJob;

    @Nonnull
    private final JsonConverter jsonConverter;

    @Nonnull
    private final SaveTicketsJob saveTicketsJob;

    @Nonnull
    private final ErrorLogger errorLogger;

    @Nonnull
    private final String brandId;

    public RefundJob(
            @Nonnull FOrcHttpJob forcHttpJob,
            @Nonnull DeleteTicketsJob deleteTicketsJob,
            @Nonnull JsonConverter jsonConverter,
            @Nonnull SaveTicketsJob saveTicketsJob,
            @Nonnull ErrorLogger errorLogger,
            @Nonnull String brandId
    ) {
        this.forcHttpJob = forcHttpJob;
        this.deleteTicketsJob = deleteTicketsJob;
        this.jsonConverter = jsonConverter;
        this.saveTicketsJob = saveTicketsJob;
        this.errorLogger = errorLogger;
        this.brandId = brandId;
    }

    /**
     * Serialization happens first, so a request that cannot be converted never reaches the
     * network. refundableTicketIds is not sent by this method; it is used only for the local
     * delete.
     */
    @Nonnull
    public JobResult<RefundResponse> refund(
            @Nonnull RefundRequest refundRequest,
            @Nonnull List<String> refundableTicketIds,
            @Nonnull String purchaseId,
            @Nonnull String requestReference
    ) {
        final String refundRequestString;
        try {
            refundRequestString = jsonConverter.convert(refundRequest);
        } catch (JSONException exception) {
            return notifyUnexpectedError(new JsonError(exception.getMessage()));
        }

        final FOrcEndpoint endpoint = FOrcEndpoint.TICKET_REFUND;
        final HttpMethod method = endpoint.getHttpMethod();
        // requestReference goes into the path; RefundUseCase supplies a new random UUID for each
        // call.
        final String path = getPath(endpoint.getPath(), purchaseId, requestReference);

        // Unlike the refund-details fetch, this request carries the serialized JSON body.
        final JobResult<HttpResponse> httpResponseResult = forcHttpJob.makePlainRequest(
                method,
                path,
                refundRequestString
        );
        if (httpResponseResult.hasFailed()) {
            return notifyUnderlyingNetworkError(httpResponseResult.getFailure());
        }

        final HttpResponse httpResponse = httpResponseResult.getSuccess();

        final int httpStatusCode = httpResponse.getStatusCode();
        final String responseBodyString = new String(httpResponse.getResponseBody(), StandardCharsets.UTF_8);
        // Any status other than 200 returns here, before the local tickets are touched.
        if (httpStatusCode != 200) {
            return notifyHttpError(httpStatusCode, responseBodyString);
        }

        final RefundResponse refundResponse;
        try {
            refundResponse = jsonConverter.convert(responseBodyString, RefundResponse.class);
        } catch (JSONException exception) {
            return notifyUnexpectedError(new JsonError(exception.getMessage()));
        }

        // The local tickets are deleted, with the result ignored, only once the server has
        // refunded them, so a refund that fails leaves them on the device.
        deleteTicketsJob.execute(refundableTicketIds);

        // The saved tickets come from the server response, not from refundableTicketIds, so the
        // saved set can differ from the deleted one.
        final JobResult<Void> saveTicketsJobResult = saveTicketsJob.execute(refundResponse.getRefundedTickets());

        // A failure to save the refunded tickets is only logged; the refund itself still succeeds
        if (saveTicketsJobResult.hasFailed()) {
            errorLogger.logSDKError(saveTicketsJobResult.getFailure());
        }

        // The caller gets the parsed response whatever happened to the local delete and save.
        return new JobResult<>(refundResponse, null);
    }

    @Nonnull
    private String getPath(
            @Nonnull String pathFormat,
            @Nonnull String purchaseId,
            @Nonnull String requestReference
    ) {
        return new PathBuilder(pathFormat)
                .setBrandId(brandId)
                .setPurchaseId(purchaseId)
                .setRequestReference(requestReference)
                .build();
    }

    @Nonnull
    private JobResult<RefundResponse> notifyHttpError(int httpCode, @Nonnull String errorMessage) {
        // 404 maps to CODE_PURCHASE_NOT_FOUND and 409 to CODE_REFUND_LOCK_CONFLICT, with the body
        // dropped for both. Other statuses, e.g. 500, keep their code and body in a wrapped
        // HttpError.
        if (HttpError.CODE_NOT_FOUND.equals(httpCode)) {
            final RefundError refundError = new RefundError(RefundError.CODE_PURCHASE_NOT_FOUND);
            return new JobResult<>(null, refundError);
        }

        if (HttpError.CODE_CONFLICT.equals(httpCode)) {
            final RefundError refundError = new RefundError(RefundError.CODE_REFUND_LOCK_CONFLICT);
            return new JobResult<>(null, refundError);
        }

        final HttpError underlyingError = new HttpError(httpCode, errorMessage);
        return notifyUnderlyingNetworkError(underlyingError);
    }

    @Nonnull
    private JobResult<RefundResponse> notifyUnderlyingNetworkError(
            @Nonnull com.belsavik.talrovo.sdk.error.Error underlyingError) {
        // Transport failures and unmapped HTTP statuses share code 200 and are told apart only by
        // the underlying error.
        final RefundError refundError = new RefundError(
                Integer.valueOf(200),
                "Underlying network error.",
                underlyingError
        );
        return new JobResult<>(null, refundError);
    }

    @Nonnull
    private JobResult<RefundResponse> notifyUnexpectedError(
            @Nonnull com.belsavik.talrovo.sdk.error.Error underlyingError) {
        // Code 900 covers the local failures here: converting the request to JSON or the response
        // from it.
        final RefundError refundError = new RefundError(
                Integer.valueOf(900),
                "Unexpected error.",
                underlyingError
        );
        return new JobResult<>(null, refundError);
    }
}
