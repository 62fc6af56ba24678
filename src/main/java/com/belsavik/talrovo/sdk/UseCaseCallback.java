package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Receives the outcome of a use case run by {@link UseCaseExecutor}, on the main thread. Exactly
 * one of the two methods is called, once.
 */
public interface UseCaseCallback<T> {

    /**
     * The use case succeeded; the result is null for use cases that return nothing.
     */
    void onSuccess(@Nullable T result);

    /**
     * Called instead of onSuccess, on the main thread.
     */
    void onFailure(@Nonnull Error error);
}
