package com.belsavik.talrovo.sdk.jobs

import com.belsavik.talrovo.sdk.error.Error

/**
 * If the <code>JobResult</code> has succeeded, the contents are unwrapped and returned as the result of this
 * <code>unwrapSuccessValueOrElse</code> call. Otherwise, <code>action</code> is executed with the error
 * contained in the <code>JobResult</code>.
 *
 * The use case of this extension function is to allow for easy checking of whether a <code>JobResult</code>
 * succeeded, while easily unwrapping the contained value if it did succeed.
 *
 * @param action A function to execute, taking the failure value from the <code>JobResult</code> as an argument.
 * @param S The type of the result value contained in the <code>JobResult</code>.
 */
internal inline fun <S : Any> JobResult<S>.unwrapSuccessValueOrElse(action: (Error) -> Nothing): S =
    failure?.let { error -> action(error) } ?: success
