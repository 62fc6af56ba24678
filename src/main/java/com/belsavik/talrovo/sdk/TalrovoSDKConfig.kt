package com.belsavik.talrovo.sdk

/**
 * The public view of the configuration an [AndroidTalroVoSdk] was built with.
 */
data class TalrovoSDKConfig(
    val brandId: String,
    val environment: String,
    val hostname: String
)
