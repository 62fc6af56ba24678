package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.network.HttpError;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Maps the failure of an HTTP call into a caller's domain. A failure that holds an
 * {@link HttpError} whose description is a server error code with a mapping, e.g. "SVA_ALTERED",
 * becomes that mapping's code; any other failure becomes code 200, "Underlying network error.".
 * The original failure is kept as the cause in both cases.
 */
public class HttpErrorMapper {

    @Nonnull
    private final String domain;
    @Nonnull
    private final Map<String, Integer> codesByServerErrorCode;

    /**
     * Instances are made through the Builder.
     */
    private HttpErrorMapper(@Nonnull final String domain,
                            @Nonnull final Map<String, Integer> codesByServerErrorCode) {
        this.domain = domain;
        this.codesByServerErrorCode = codesByServerErrorCode;
    }

    @Nonnull
    public Error mapError(@Nonnull final Error error) {
        // The chain is searched from the error itself through each underlying error. The first
        // HttpError whose description has a mapping wins, even one wrapped several levels deep.
        for (Error cause = error; cause != null; cause = cause.getUnderlyingError()) {
            if (HttpError.DOMAIN.equals(cause.getDomain())
                    && codesByServerErrorCode.containsKey(cause.getDescription())) {
                // The cause is the outermost error passed in, not the HttpError that matched.
                return new Error(domain, codesByServerErrorCode.get(cause.getDescription()), error);
            }
        }
        // 200 is this domain's own code here, not an HTTP status.
        return new Error(domain, 200, "Underlying network error.", error);
    }

    public static class Builder {

        @Nonnull
        private final String domain;
        @Nonnull
        private final Map<String, Integer> codesByServerErrorCode = new HashMap<>();

        public Builder(@Nonnull final String domain) {
            this.domain = domain;
        }

        @Nonnull
        public Builder addErrorMapping(@Nonnull final String serverErrorCode, @Nonnull final Integer code) {
            // Adding the same server code twice keeps the last mapping.
            codesByServerErrorCode.put(serverErrorCode, code);
            return this;
        }

        @Nonnull
        public HttpErrorMapper build() {
            // The map is copied, so using the builder after build does not change mappers already
            // built.
            return new HttpErrorMapper(domain, new HashMap<>(codesByServerErrorCode));
        }
    }
}
