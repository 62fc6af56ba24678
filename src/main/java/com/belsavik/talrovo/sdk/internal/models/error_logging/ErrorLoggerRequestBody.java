package com.belsavik.talrovo.sdk.internal.models.error_logging;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;

import javax.annotation.Nullable;

/**
 * The body of one logging upload: the ErrorForLogging entries sent under "errors". The list is
 * copied, and may be null when read from JSON that lacks the key.
 */
public class ErrorLoggerRequestBody {

    @Nullable
    private final List<ErrorForLogging> errors;

    public ErrorLoggerRequestBody(@Nullable final List<ErrorForLogging> errors) {
        this.errors = ImmutableLists.nullableCopyOf(errors);
    }

    /**
     * Returns the copy made at construction, or null when no list was given. Check for null before
     * iterating.
     */
    @Nullable
    public List<ErrorForLogging> getErrors() {
        return errors;
    }
}
