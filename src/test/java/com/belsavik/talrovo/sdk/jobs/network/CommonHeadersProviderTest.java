/*
 * Checks the header map that CommonHeadersProvider builds from a LocalEnvironmentInfo. One builder
 * is used twice, first without and then with an app id and a device id. The expected map grows by
 * exactly JR-AppId and JR-DeviceID, so those two headers are left out while the ids are unknown.
 * The device date is written as an ISO instant, and the underscore in the locale becomes a hyphen
 * in Accept-Language.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import static org.junit.Assert.assertEquals;

import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;

import org.junit.Test;

import java.time.Instant;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CommonHeadersProviderTest {

    @Test
    public void theHeadersDescribeAppDeviceAndSdkAndLeaveOutWhatIsNotKnownYet() {
        final LocalEnvironmentInfo.Builder info = new LocalEnvironmentInfo.Builder()
                .setAppBuildNumber("42").setAppVersion("3.1.0").setBrandId("EXAMPLE")
                .setBuildStage("LIVE").setClientId("client-7").setDeviceModel("Pixel 9")
                .setLocale("en_GB").setPlatformName("Android").setSdkVersion("9.2.0")
                .setDeviceDate(Date.from(Instant.parse("2026-03-01T08:30:00Z")))
                .setDeviceTimeZone("Europe/London").setUserAgent("Example/3.1.0");
        // The "app" argument shows up as JR-ReportingChannel, and the other two arguments are
        // null.
        final CommonHeadersProvider provider = new CommonHeadersProvider(null, "app", null);

        final Map<String, String> beforeInstall = provider.provide(info.build());
        // The same builder is reused, so the second build keeps every earlier field and only adds
        // the two ids.
        final Map<String, String> installed =
                provider.provide(info.setAppId("app-1").setDeviceId("device-1").build());

        final Map<String, String> expected = new HashMap<>();
        expected.put("Content-Type", "application/json; charset=utf-8");
        expected.put("User-Agent", "Example/3.1.0");
        expected.put("JR-AppVersion", "3.1.0");
        expected.put("JR-BuildStage", "LIVE");
        expected.put("JR-ClientID", "client-7");
        expected.put("JR-DeviceModel", "Pixel 9");
        expected.put("JR-PlatformName", "Android");
        expected.put("JR-SDKVersion", "9.2.0");
        expected.put("JR-TimeZone", "Europe/London");
        expected.put("JR-Timestamp", "2026-03-01T08:30:00Z");
        expected.put("Accept-Language", "en-GB");
        expected.put("JR-ReportingChannel", "app");
        // The maps are compared whole, so any extra header would fail the test. This shows that
        // the brand id and build number set above produce no header.
        assertEquals(expected, beforeInstall);
        expected.put("JR-AppId", "app-1");
        expected.put("JR-DeviceID", "device-1");
        assertEquals(expected, installed);
    }
}
