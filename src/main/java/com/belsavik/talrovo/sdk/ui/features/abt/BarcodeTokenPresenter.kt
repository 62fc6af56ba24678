/*
 * Runs one generatePayload call and returns a pair for the fragment. On success the pair holds the
 * payload and a null code. On failure the error is logged and the pair holds a null payload and
 * code 1.
 */
package com.belsavik.talrovo.sdk.ui.features.abt

import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger

class BarcodeTokenPresenter(
    private val accountBarcodeGenerator: AccountBarcodeGenerator,
    private val errorLogger: ErrorLogger,
) {

    internal fun getPayload(): Pair<String?, Int?> {
        val responseStatus = accountBarcodeGenerator.generatePayload()
        if (responseStatus.hasFailed()) {
            errorLogger.logSDKError(responseStatus.error!!)
            return null to 1
        }
        return responseStatus.payload to null
    }
}
