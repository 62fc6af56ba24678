/*
 * Fetches the internal associate-EMV-card info through the injected job, converts it to the public
 * model with the factory, and wraps the outcome in a JobResult.
 */
package com.belsavik.talrovo.sdk.jobs.abt

import com.belsavik.talrovo.sdk.internal.models.abt.AssociateEMVCardInfoInternal
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.models.abt.AssociateEMVCardInfo

internal class GetAssociateEMVCardInfoUseCase(
    private val getAssociateEMVCardInfoInternalJob: GetAssociateEMVCardInfoInternalJob,
    private val associateEMVCardInfoFactory: AssociateEMVCardInfoFactory
) {

    fun getAssociateEMVCardInfo(): JobResult<AssociateEMVCardInfo> {
        val associateEMVCardInfoInternalJobResult: JobResult<AssociateEMVCardInfoInternal> =
            getAssociateEMVCardInfoInternalJob.getAssociateEMVCardInfoInternal()

        // A failure is passed on with the job's own error and no conversion is attempted, so the
        // factory only ever sees a successful result.
        if (associateEMVCardInfoInternalJobResult.hasFailed()) {
            return JobResult(null, associateEMVCardInfoInternalJobResult.getFailure())
        }

        val associateEMVCardInfoInternal = associateEMVCardInfoInternalJobResult.getSuccess()
        val associateEMVCardInfo =
            associateEMVCardInfoFactory.convert(associateEMVCardInfoInternal)

        return JobResult(associateEMVCardInfo, null)
    }

}
