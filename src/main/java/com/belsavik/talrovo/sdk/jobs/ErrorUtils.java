package com.belsavik.talrovo.sdk.jobs;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.InternalError;

import java.util.List;

import javax.annotation.Nonnull;

public class ErrorUtils {

    /**
     * The error is returned unchanged when its domain is permitted; otherwise it is wrapped in the
     * first permitted domain with code 900. For example, with domains ("A", "B") an error in "C"
     * becomes domain "A", code 900, with the original as its cause.
     */
    @Nonnull
    public static <T> JobResult<T> notifyError(@Nonnull final Error error,
                                               @Nonnull final String... permittedDomains) {
        // if no permitted domains are provided it is an internal error
        if (permittedDomains.length == 0) {
            return notifyInternalError(error);
        }

        // if the error matches a permitted domain notify the caller
        if (List.of(permittedDomains).contains(error.getDomain())) {
            return new JobResult<>(null, error);
        }

        // otherwise wrap the error in the first permitted domain
        Error wrappedError = new Error(
                permittedDomains[0],
                900,
                "See the 'Handling Errors from the SDK' page (https://wiki.example/x/handling-errors) for information about this error.",
                error);

        return new JobResult<>(null, wrappedError);

    }

    @Nonnull
    private static <T> JobResult<T> notifyInternalError(@Nonnull final Error error) {
        Error internalError = new InternalError(
                ErrorUtils.class,
                "Encountered an empty 'permittedDomains' array.",
                error);

        return new JobResult<>(null, internalError);
    }

}
