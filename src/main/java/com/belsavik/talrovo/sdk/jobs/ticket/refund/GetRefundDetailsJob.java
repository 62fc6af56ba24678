/*
 * Fetches the refund details of a ticket group for the current payment user and turns every
 * outcome into a JobResult. getRefundDetails first resolves the user id. It then builds the
 * endpoint path from the brand, group and user ids, sends a plain request through FOrcHttpJob, and
 * parses a 200 body into RefundDetails. User-id and JSON failures become code 900 RefundErrors
 * with the cause attached. Transport failures and unmapped HTTP statuses become code 200
 * RefundErrors wrapping the cause, while 404 and 409 get their own codes.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.refund;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.error.ticket.RefundError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundDetails;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.PathBuilder;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetUserIdForPaymentsJob;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import org.json.JSONException;

public class GetRefundDetailsJob {

    @Nonnull
    private final FOrcHttpJob forcHttpJob;

    @Nonnull
    private final GetUserIdForPaymentsJob getUserIdForPaymentsJob;

    @Nonnull
    private final JsonConverter jsonConverter;

    /**
     * Brand id placed into every request path; fixed for the lifetime of the job.
     */
    @Nonnull
    private final String brandId;

    public GetRefundDetailsJob(
            @Nonnull FOrcHttpJob forcHttpJob,
            @Nonnull GetUserIdForPaymentsJob getUserIdForPaymentsJob,
            @Nonnull JsonConverter jsonConverter,
            @Nonnull String brandId
    ) {
        this.forcHttpJob = forcHttpJob;
        this.getUserIdForPaymentsJob = getUserIdForPaymentsJob;
        this.jsonConverter = jsonConverter;
        this.brandId = brandId;
    }

    /**
     * Runs its steps in order and stops at the first failure, so no request is sent without a user
     * id. groupId is not checked here and goes straight into the path.
     */
    @Nonnull
    public JobResult<RefundDetails> getRefundDetails(String groupId) {
        final JobResult<String> userIdResult = getUserIdForPaymentsJob.getUserIdForPayments();
        if (userIdResult.hasFailed()) {
            // A failed user-id lookup is reported as an unexpected error, not a network one, with
            // the lookup's failure kept as the cause.
            return notifyUnexpectedError(userIdResult.getFailure());
        }
        final String userId = userIdResult.getSuccess();

        final FOrcEndpoint endpoint = FOrcEndpoint.TICKET_REFUND_DETAILS;
        final HttpMethod method = endpoint.getHttpMethod();
        final String path = getPath(endpoint.getPath(), groupId, userId);

        final JobResult<HttpResponse> httpResponseResult = forcHttpJob.makePlainRequest(method, path);
        if (httpResponseResult.hasFailed()) {
            return notifyUnderlyingNetworkError(httpResponseResult.getFailure());
        }

        final HttpResponse httpResponse = httpResponseResult.getSuccess();

        final int httpStatusCode = httpResponse.getStatusCode();
        // The body is decoded as UTF-8 before the status check so that an error response can carry
        // its text into an HttpError.
        final String responseBodyString = new String(httpResponse.getResponseBody(), StandardCharsets.UTF_8);
        // Only 200 counts as success; any other code, including another 2xx such as 204, goes to
        // notifyHttpError.
        if (httpStatusCode != 200) {
            return notifyHttpError(httpStatusCode, responseBodyString);
        }

        try {
            final RefundDetails details = jsonConverter.convert(responseBodyString, RefundDetails.class);
            return new JobResult<>(details, null);
        } catch (JSONException exception) {
            // A body that cannot be converted into RefundDetails is reported as unexpected,
            // keeping only the parser's message.
            return notifyUnexpectedError(new JsonError(exception.getMessage()));
        }
    }

    @Nonnull
    private String getPath(
            @Nonnull String pathFormat,
            @Nonnull String groupId,
            @Nonnull String userId
    ) {
        // Fills the endpoint's path template with the brand, group and user ids.
        return new PathBuilder(pathFormat)
                .setBrandId(brandId)
                .setGroupId(groupId)
                .setUserId(userId)
                .build();
    }

    @Nonnull
    private JobResult<RefundDetails> notifyUnderlyingNetworkError(
            @Nonnull com.belsavik.talrovo.sdk.error.Error underlyingError) {
        // Code 200 with a fixed message; the concrete cause travels only as the underlying error.
        final RefundError refundError = new RefundError(
                Integer.valueOf(200),
                "Underlying network error.",
                underlyingError
        );
        return new JobResult<>(null, refundError);
    }

    @Nonnull
    private JobResult<RefundDetails> notifyUnexpectedError(
            @Nonnull com.belsavik.talrovo.sdk.error.Error underlyingError) {
        final RefundError refundError = new RefundError(
                Integer.valueOf(900),
                "Unexpected error.",
                underlyingError
        );
        return new JobResult<>(null, refundError);
    }

    @Nonnull
    private JobResult<RefundDetails> notifyHttpError(int httpCode, @Nonnull String errorMessage) {
        // 404 and 409 map to dedicated RefundError codes, and the response body is dropped for
        // both.
        if (HttpError.CODE_NOT_FOUND.equals(httpCode)) {
            final RefundError refundError = new RefundError(RefundError.CODE_GROUP_NOT_FOUND);
            return new JobResult<>(null, refundError);
        }

        if (HttpError.CODE_CONFLICT.equals(httpCode)) {
            final RefundError refundError = new RefundError(RefundError.CODE_GROUP_IDS_BELONG_TO_MULTIPLE_PURCHASES);
            return new JobResult<>(null, refundError);
        }

        // Any other status, e.g. 500, keeps its code and body in an HttpError, which is then
        // wrapped like a transport failure.
        final HttpError underlyingError = new HttpError(httpCode, errorMessage);
        return notifyUnderlyingNetworkError(underlyingError);
    }
}
