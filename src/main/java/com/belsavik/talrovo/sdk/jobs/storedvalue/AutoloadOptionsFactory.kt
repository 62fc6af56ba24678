/*
 * Maps an internal autoload config into the public AutoloadOptions model, flattening its threshold
 * balances, amount limits and increments.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue

import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadConfig
import com.belsavik.talrovo.sdk.models.storedvalue.AutoloadOptions

class AutoloadOptionsFactory {

    fun convert(autoloadConfig: AutoloadConfig?): AutoloadOptions? {
        // A null config yields null, so callers get no autoload options rather than an error.
        return autoloadConfig?.let {
            AutoloadOptions(
                    it.thresholds.minBalance,
                    it.thresholds.maxBalance,
                    it.limits.minAmount,
                    it.limits.maxAmount,
                    it.autoloadIncrements
            )
        }
    }
}
