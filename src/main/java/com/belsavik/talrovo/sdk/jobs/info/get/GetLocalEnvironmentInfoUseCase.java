/*
 * Gathers a snapshot of the app, device, locale and clock into a LocalEnvironmentInfo. Both public
 * entry points share one private execute. The strict form stops at the first failure of the app id
 * lookup or the device id request and returns it as a JobResult failure. The lenient form carries
 * on and always builds the object, passing through whatever the failed results hold. Two helpers
 * build the locale identifier and the user agent from LocaleProvider and PlatformInfo.
 */
package com.belsavik.talrovo.sdk.jobs.info.get;

import com.belsavik.talrovo.sdk.error.sdk_info.SDKInfoError;
import com.belsavik.talrovo.sdk.helpers.CurrentCalendarProvider;
import com.belsavik.talrovo.sdk.helpers.CurrentDateProvider;
import com.belsavik.talrovo.sdk.helpers.LocaleProvider;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;
import com.belsavik.talrovo.sdk.platform.info.PlatformInfo;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.util.Calendar;
import java.util.Locale;

import javax.annotation.Nonnull;

public class GetLocalEnvironmentInfoUseCase {

    private final CurrentCalendarProvider currentCalendarProvider;
    private final GetAppIdJob getAppIdJob;
    private final LocaleProvider localeProvider;
    private final PlatformInfo platformInfo;
    private final CurrentDateProvider currentDateProvider;

    public GetLocalEnvironmentInfoUseCase(
            final CurrentCalendarProvider currentCalendarProvider,
            final GetAppIdJob getAppIdJob,
            final LocaleProvider localeProvider,
            final PlatformInfo platformInfo,
            final CurrentDateProvider currentDateProvider
    ) {
        this.currentCalendarProvider = currentCalendarProvider;
        this.getAppIdJob = getAppIdJob;
        this.localeProvider = localeProvider;
        this.platformInfo = platformInfo;
        this.currentDateProvider = currentDateProvider;
    }

    @Nonnull
    public JobResult<LocalEnvironmentInfo> execute() {
        // Strict mode: any failure of the app id or device id lookup is returned in place of a
        // partial object.
        return execute(false);
    }

    /**
     * Executes the job by attempting to gather as much data as possible. If
     * required data is not available some fields may be set to null but the
     * object will always be returned.
     *
     * @return all information that could possibly be retrieved locally
     */
    @Nonnull
    public LocalEnvironmentInfo executeLeniently() {
        // getSuccess is non-null here because, with ignoreErrors true, the private execute only
        // ever reaches the builder and returns its result.
        return execute(true).getSuccess();
    }

    @Nonnull
    private JobResult<LocalEnvironmentInfo> execute(final boolean ignoreErrors) {
        final JobResult<String> getAppIdResult = getAppIdJob.execute();
        // The app id is checked first, so when both lookups fail the strict result carries the app
        // id error. That error is wrapped in an SDKInfoError, with the original failure kept
        // inside it.
        if (getAppIdResult.hasFailed() && !ignoreErrors) {
            return new JobResult<>(null, new SDKInfoError(900,
                    "Unexpected error.", getAppIdResult.getFailure()));
        }

        final Calendar currentCalendar = currentCalendarProvider.provide();
        final Result<String> deviceIdRequest = platformInfo.getDeviceId();
        // The device id failure is returned as it is, unwrapped, unlike the app id failure above.
        if (deviceIdRequest.hasFailed() && !ignoreErrors) {
            return new JobResult<>(null, deviceIdRequest.getFailure());
        }

        // The device time zone is the id string of the calendar from currentCalendarProvider. The
        // date comes separately from currentDateProvider.
        LocalEnvironmentInfo environmentInfo = new LocalEnvironmentInfo.Builder()
                .setAppBuildNumber(platformInfo.getAppBuildNumber())
                .setAppId(getAppIdResult.getSuccess())
                .setAppVersion(platformInfo.getAppVersion())
                .setBrandId(platformInfo.getBrandId())
                .setBuildStage(platformInfo.getServerEnvironment())
                .setClientId(platformInfo.getClientId())
                .setDeviceId(deviceIdRequest.getSuccess())
                .setDeviceModel(platformInfo.getDeviceModel())
                .setLocale(getLocaleIdentifier())
                .setPlatformName(platformInfo.getPlatformNameAndVersion())
                .setSdkVersion("17.3.0")
                .setDeviceDate(currentDateProvider.provide())
                .setDeviceTimeZone(currentCalendar.getTimeZone().getID())
                .setUserAgent(getUserAgent())
                .build();

        return new JobResult<>(environmentInfo, null);
    }

    private String getLocaleIdentifier() {
        final Locale locale = localeProvider.provide();
        // Starts with the language and adds an underscore and the upper-cased country only when a
        // country is set. Language "fr" with country "ca" gives "fr_CA", and an empty country
        // gives just "fr".
        final StringBuilder sb = new StringBuilder(locale.getLanguage());
        if (StringUtils.isNotEmpty(locale.getCountry())) {
            sb.append("_");
            // Locale.ROOT keeps the upper-casing independent of the device's own locale rules.
            sb.append(locale.getCountry().toUpperCase(Locale.ROOT));
        }
        return sb.toString();
    }

    /**
     * Example shape: "client/1.2 TalroVoSDK/17.3.0 Android/14". The SDK version must be kept in
     * step with setSdkVersion above.
     */
    private String getUserAgent() {
        // The arguments fill the five %s slots in order. The platform name and version come
        // separately here, whereas setPlatformName above uses the combined
        // getPlatformNameAndVersion.
        return String.format(
                "%s/%s TalroVoSDK/%s %s/%s",
                platformInfo.getClientId(),
                platformInfo.getAppVersion(),
                "17.3.0",
                platformInfo.getPlatformName(),
                platformInfo.getPlatformVersion()
        );
    }
}
