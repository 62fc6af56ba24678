/*
 * Holds a success value and an Error failure side by side. hasFailed tests only whether failure is
 * non-null, so an instance with both set counts as failed and one with both null counts as
 * succeeded.
 */
package com.belsavik.talrovo.sdk.platform.storage;

import java.util.Objects;

public class Result<S> {
    private final S success;
    private final com.belsavik.talrovo.sdk.error.Error failure;

    public Result(final S success, final com.belsavik.talrovo.sdk.error.Error failure) {
        this.success = success;
        this.failure = failure;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        final Result<?> result = (Result<?>) other;
        // Two results are equal when both fields are equal, with Objects.equals treating two nulls
        // as equal; hashCode uses the same two fields.
        return !(
            !Objects.equals(success, result.success)
            || !Objects.equals(failure, result.failure)
        );
    }

    @Override
    public int hashCode() {
        return Objects.hash(success, failure);
    }

    public com.belsavik.talrovo.sdk.error.Error getFailure() {
        return failure;
    }

    public S getSuccess() {
        return success;
    }

    public boolean hasFailed() {
        return failure != null;
    }
}
