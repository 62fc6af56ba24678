/*
 * Bounds on thresholds and amounts for stored-value autoload, plus the allowed increments.
 */
package com.belsavik.talrovo.sdk.models.storedvalue

data class AutoloadOptions(
    val minimumThreshold: Long,
    val maximumThreshold: Long,
    val minimumAmount: Long,
    val maximumAmount: Long,
    val autoloadIncrements: List<Long>
)
