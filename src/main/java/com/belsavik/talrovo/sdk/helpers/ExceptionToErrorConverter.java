package com.belsavik.talrovo.sdk.helpers;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.InternalError;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Turns a caught exception into an SDK {@link Error}, its cause becoming the underlying error. A
 * {@link ConvertedErrorException} keeps the domain and code it carries; an exception showing that
 * the server could not be reached becomes a network connectivity error; any other exception
 * becomes an {@link InternalError} naming its class. An error thrown through
 * {@link #convertErrorToException} converts back with the same domains, codes and descriptions.
 */
public class ExceptionToErrorConverter {

    /**
     * The code of every connectivity error, together with the network connectivity domain.
     */
    static final int CODE_NETWORK_UNREACHABLE = 100;

    @Nonnull
    public Error convertExceptionToError(@Nonnull final Throwable throwable) {
        // The cause is converted first, so every branch below keeps the whole chain.
        final Error cause = convertCause(throwable);
        // The domain and code carried by the exception are kept, so an error thrown this way
        // converts back to the same error.
        if (throwable instanceof ConvertedErrorException) {
            final ConvertedErrorException converted = (ConvertedErrorException) throwable;
            return new Error(converted.getDomain(), converted.getCode(), converted.getMessage(), cause);
        }
        // Only these four types count as "server not reached". Any other IOException falls through
        // to InternalError.
        if (throwable instanceof UnknownHostException
                || throwable instanceof ConnectException
                || throwable instanceof NoRouteToHostException
                || throwable instanceof SocketTimeoutException) {
            return new Error(Error.DOMAIN_NETWORK_CONNECTIVITY, CODE_NETWORK_UNREACHABLE,
                    throwable.toString(), cause);
        }
        // Names the exception's class. The message may be null.
        return new InternalError(throwable.getClass(), throwable.getMessage(), cause);
    }

    /**
     * Wraps the error, and each error under it as the cause, so that it can be thrown.
     */
    @Nonnull
    public ConvertedErrorException convertErrorToException(@Nonnull final Error error) {
        // Recursion depth equals the length of the error chain.
        final Error underlyingError = error.getUnderlyingError();
        return new ConvertedErrorException(error.getDomain(), error.getCode(), error.getDescription(),
                underlyingError == null ? null : convertErrorToException(underlyingError));
    }

    @Nullable
    private Error convertCause(@Nonnull final Throwable throwable) {
        final Throwable cause = throwable.getCause();
        // A cause that is the exception itself ends the chain; without this check the recursion
        // would never end. Each step converts one more level.
        return cause == null || cause == throwable ? null : convertExceptionToError(cause);
    }
}
