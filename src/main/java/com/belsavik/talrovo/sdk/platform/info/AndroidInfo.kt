/*
 * Reports Android platform, device and app identity, with brand id and server environment passed
 * in at construction. Each property is computed again on every read, nothing is cached. OS version
 * and device model come from Build, the client id is the package name, and version fields are
 * looked up through the PackageManager using that package name.
 */
package com.belsavik.talrovo.sdk.platform.info

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import com.belsavik.talrovo.sdk.platform.storage.Result

class AndroidInfo constructor(
    private val application: Application,
    private val androidDeviceIdSupplier: AndroidDeviceIdSupplier,
    override val brandId: String,
    override val serverEnvironment: String
) : PlatformInfo {

    override val platform: Platform
        get() = Platform.ANDROID

    override val platformName: String
        get() = platform.getName()

    override val platformVersion: String
        get() = Build.VERSION.RELEASE

    override val platformNameAndVersion: String
        get() = String.format("%s %s", platformName, platformVersion)

    override val deviceModel: String
        get() = "${Build.MANUFACTURER ?: "Unknown"} ${Build.MODEL ?: "Unknown"}"

    override val deviceId: Result<String?>
        get() = Result(androidDeviceIdSupplier.get(), null)

    override val clientId: String
        get() = application.packageName

    override val appVersion: String
        get() = try {
            // If the package lookup fails or versionName is null, the result falls back to
            // "unknown".
            val pInfo = application.packageManager.getPackageInfo(clientId, 0)
            pInfo.versionName
        } catch (ignore: PackageManager.NameNotFoundException) {
            null
        } ?: "unknown"

    override val appBuildNumber: String
        get() = try {
            val pInfo = application.packageManager.getPackageInfo(clientId, 0)
            // The integer versionCode is turned into text, so 42 becomes "42"; a failed lookup
            // gives "unknown".
            pInfo.versionCode
        } catch (ignore: PackageManager.NameNotFoundException) {
            null
        }?.toString() ?: "unknown"

}
