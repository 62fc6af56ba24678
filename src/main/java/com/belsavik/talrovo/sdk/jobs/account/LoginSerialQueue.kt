package com.belsavik.talrovo.sdk.jobs.account

import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.jobs.UseCase

/**
 * Serial queue that uses a lock so that queued use cases are executed one at a time.
 */
internal object LoginSerialQueue {

    /**
     * Locks on the shared object, so a second caller waits until the running use case returns,
     * including one that throws.
     */
    fun <T : Any> queueUseCase(useCase: UseCase<T>): JobResult<T> {
        synchronized(this) {
            return useCase.execute()
        }
    }
}
