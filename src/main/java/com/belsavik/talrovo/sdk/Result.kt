package com.belsavik.talrovo.sdk

import com.belsavik.talrovo.sdk.error.Error

/**
 * The outcome of an SDK call made on the calling thread: either a [Success] holding the value or a
 * [Failure] holding the reason.
 */
sealed class Result<out T> {

    data class Success<out T>(val value: T) : Result<T>()

    /**
     * Typed as Nothing, so one Failure serves as a Result of any type.
     */
    data class Failure(val reason: Error) : Result<Nothing>()
}
