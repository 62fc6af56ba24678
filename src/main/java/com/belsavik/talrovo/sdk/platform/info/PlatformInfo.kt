package com.belsavik.talrovo.sdk.platform.info

import com.belsavik.talrovo.sdk.platform.storage.Result

/**
 * Facts about the device, the app and the SDK's brand set-up, as reported to the server.
 */
interface PlatformInfo {
    val brandId: String
    val serverEnvironment: String
    val platform: Platform
    val platformName: String
    val platformVersion: String
    val platformNameAndVersion: String
    val deviceModel: String
    /**
     * Reading the device ID can fail or yield null, so it comes wrapped in a Result.
     */
    val deviceId: Result<String?>
    val clientId: String
    val appVersion: String
    val appBuildNumber: String
}
