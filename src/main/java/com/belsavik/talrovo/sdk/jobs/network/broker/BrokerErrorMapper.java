package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerError;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Turns the error list of a broker response into an SDK error: each broker error becomes an
 * error whose domain is its module and whose code is its code, e.g. "UserServiceError" 11, and
 * the later ones in the list hang under the first as its underlying errors. A broker error with
 * no module is put in the broker domain.
 */
class BrokerErrorMapper {

    /**
     * Used for a broker error whose code is not a number.
     */
    static final int CODE_UNKNOWN = 900;

    /**
     * @return the error, or null when the list is null or empty
     */
    @Nullable
    Error mapErrors(@Nullable final List<BrokerError> errorList) {
        if (errorList == null) {
            return null;
        }
        Error error = null;
        // Walking from the end builds the chain bottom-up: each error wraps the one after it, so
        // the first in the list ends up outermost. For [A, B] the result is A with B underneath;
        // an empty list leaves null.
        for (int i = errorList.size() - 1; i >= 0; i--) {
            error = mapError(errorList.get(i), error);
        }
        return error;
    }

    @Nonnull
    private Error mapError(@Nonnull final BrokerError brokerError, @Nullable final Error underlyingError) {
        final String module = brokerError.getModule() == null
                ? BrokerHttpError.DOMAIN_BROKER : brokerError.getModule();
        int code;
        // A null or non-numeric code makes parseInt throw NumberFormatException, so it falls back
        // to 900.
        try {
            code = Integer.parseInt(brokerError.getCode());
        } catch (NumberFormatException e) {
            code = CODE_UNKNOWN;
        }
        return new Error(module, code, brokerError.getDescription(), underlyingError);
    }
}
