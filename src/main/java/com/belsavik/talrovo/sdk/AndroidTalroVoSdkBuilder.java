package com.belsavik.talrovo.sdk;

import android.app.Application;

import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;
import com.belsavik.talrovo.sdk.helpers.StreamUtils;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.models.data_migration.MigrationData;
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Builds an {@link AndroidTalroVoSdk}. The application and the configuration are required; the
 * configuration is a JSON object with the fields of {@link SdkConfiguration}, read from the
 * brand's configuration asset, for example:
 * <pre>
 * {"brandId": "EXAMPLE", "environment": "UAT", "hostname": "api.example.com",
 *  "encryptionEnabled": true, "networkKey": "MIIB...", "certificatePins": ["abc="],
 *  "timeZone": "Europe/London", "countryCode": "GB", "brandName": "Example",
 *  "reportingChannel": "app", "trafficSource": "example",
 *  "apiEntitlements": ["all"], "accountBasedTicketingEnabled": false,
 *  "geolocationEnabled": false, "purchaseModes": ["SDK"]}
 * </pre>
 * countryCode, reportingChannel and trafficSource may be left out; every other field is required.
 */
public class AndroidTalroVoSdkBuilder {

    private final boolean foregroundDetectorEnabled;
    @Nullable
    private Application application;
    @Nullable
    private SdkConfiguration sdkConfiguration;
    @Nullable
    private MigrationData migrationData;

    /**
     * Not public, so only code in this package makes builders.
     */
    AndroidTalroVoSdkBuilder(final boolean foregroundDetectorEnabled) {
        this.foregroundDetectorEnabled = foregroundDetectorEnabled;
    }

    @Nonnull
    public AndroidTalroVoSdkBuilder application(@Nonnull final Application application) {
        this.application = application;
        return this;
    }

    /**
     * Reads the configuration from the stream, and closes it.
     *
     * @throws IOException         if the stream cannot be read.
     * @throws TalroVoSdkException if the text is not a valid configuration.
     */
    @Nonnull
    public AndroidTalroVoSdkBuilder configuration(@Nonnull final InputStream inputStream)
            throws IOException {
        // When reading fails, any configuration set before is kept.
        this.sdkConfiguration = readConfiguration(inputStream);
        return this;
    }

    /**
     * Data of the app this SDK replaces, moved into the SDK when it is built.
     */
    @Nonnull
    public AndroidTalroVoSdkBuilder migrationData(@Nullable final MigrationData migrationData) {
        this.migrationData = migrationData;
        return this;
    }

    /**
     * Builds the SDK, with error and info logging enabled.
     *
     * @throws TalroVoSdkException if the application or configuration is missing, or the SDK
     *                             could not be set up.
     */
    @Nonnull
    public AndroidTalroVoSdk build() {
        // Checked here rather than in the setters, so they may be called in any order.
        if (application == null) {
            throw new TalroVoSdkException("An application is required to build the SDK.");
        }
        if (sdkConfiguration == null) {
            throw new TalroVoSdkException("A configuration is required to build the SDK.");
        }
        // A new default UiConfiguration every time; migrationData may be null.
        return new AndroidTalroVoSdk(foregroundDetectorEnabled, true, true, application,
                sdkConfiguration, new UiConfiguration(), migrationData);
    }

    @Nonnull
    static SdkConfiguration readConfiguration(@Nonnull final InputStream inputStream)
            throws IOException {
        // The whole stream is read and decoded as UTF-8 before parsing.
        final String text =
                new String(new StreamUtils().readAllBytes(inputStream), StandardCharsets.UTF_8);
        try {
            final JSONObject json = new JSONObject(text);
            // A missing field or a wrong type throws JSONException, which becomes a
            // TalroVoSdkException below.
            return new SdkConfiguration(
                    json.getString("brandId"),
                    json.getString("environment"),
                    json.getString("hostname"),
                    json.getBoolean("encryptionEnabled"),
                    json.getString("networkKey"),
                    getStrings(json, "certificatePins"),
                    json.getString("timeZone"),
                    getOptionalString(json, "countryCode"),
                    json.getString("brandName"),
                    getOptionalString(json, "reportingChannel"),
                    getOptionalString(json, "trafficSource"),
                    getStrings(json, "apiEntitlements"),
                    json.getBoolean("accountBasedTicketingEnabled"),
                    json.getBoolean("geolocationEnabled"),
                    getStrings(json, "purchaseModes"));
        } catch (JSONException e) {
            throw new TalroVoSdkException("Invalid SDK configuration: " + e.getMessage(), e);
        }
    }

    @Nullable
    private static String getOptionalString(@Nonnull final JSONObject json, @Nonnull final String key)
            throws JSONException {
        // isNull is true for a missing key as well as for JSON null, so both give null.
        return json.isNull(key) ? null : json.getString(key);
    }

    @Nonnull
    private static List<String> getStrings(@Nonnull final JSONObject json, @Nonnull final String key)
            throws JSONException {
        // Required: a missing array throws; an empty one gives an empty list.
        final JSONArray array = json.getJSONArray(key);
        final List<String> strings = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            strings.add(array.getString(i));
        }
        return strings;
    }
}
