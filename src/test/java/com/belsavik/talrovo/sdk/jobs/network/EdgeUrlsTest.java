/*
 * Builds a full SDK from the asset configuration, with only the encryption flag changed between
 * tests, and runs real jobs taken from the SDK's own service locator against the server
 * StandInServer starts. Each job is run once: device authentication, a broker request, a FOrc
 * request and a brand-data fetch. The checks then look for exact "scheme METHOD path" lines in the
 * server's "requests" log. The log is shared server state, so it is cleared before each test and
 * read only after every call has finished.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.talrovo.sdk.jobs.network.brand_data.BrandDataEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.StandInServer;

/**
 * The URLs the SDK's jobs build from the config, as the stand-in receives them: the broker is
 * reached over https with encrypted bodies when the config enables encryption and in the clear
 * over http when it does not; brand data follows the same switch; FOrc is always https.
 */
@RunWith(RobolectricTestRunner.class)
public class EdgeUrlsTest {

    /**
     * Path prefix of every broker URL, ending in the brand id and a slash. Endpoint paths are
     * appended to it directly, so "device/install" gives ".../EXAMPLE/device/install".
     */
    private static final String BROKER = "/edge/broker/enc/rest/V3.5/EXAMPLE/";

    /** The SDK as the builder makes it, from the example config with encryption set by the test. */
    private static final class Sdk extends AndroidTalroVoSdk {
        Sdk(final boolean encryptionEnabled) throws Exception {
            // The application comes from Robolectric. The configuration is built by
            // exampleConfiguration, so the encryption flag is the only input that differs between
            // the two tests.
            super(false, false, false, RuntimeEnvironment.getApplication(),
                    exampleConfiguration(encryptionEnabled), new UiConfiguration(), null);
        }

        <T> T get(final Class<T> type) {
            // Exposes the superclass's locator, so the tests run jobs wired with the SDK's own
            // hostname, encryption and brand rather than ones built here.
            return serviceLocator.get(type);
        }
    }

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Both tests share this server and its logs, so without the removal below the log would
        // still hold lines from an earlier test.
        server = StandInServer.startOnce();
        // Only this test's requests are looked at.
        server.state.logs.remove("requests");
    }

    @Test
    public void withEncryptionOnTheBrokerGetsEncryptedBodiesAndBrandDataHttps() throws Exception {
        final Sdk sdk = new Sdk(true);

        // Authentication is run explicitly and must succeed before the log is read, since the
        // install request it sends is what the first assertSeen looks for.
        assertFalse(sdk.get(AuthenticateDeviceJobExecutor.class).execute().hasFailed());
        assertFalse(fetchStations(sdk).hasFailed());

        // The " encrypted" suffix is how the log marks an encrypted body. With encryption off, the
        // same request is logged with no suffix.
        assertSeen("https POST " + BROKER + "device/install encrypted");
        assertSeen("https GET /edge/brand-data/EXAMPLE/stations");
    }

    @Test
    public void withEncryptionOffTheBrokerAndBrandDataGoInTheClearOverHttpButFOrcStaysHttps() throws Exception {
        final Sdk sdk = new Sdk(false);

        // The method is given as a string and the path is relative to BROKER. The JSON body {"n":
        // 7} comes back in the response, which is parsed below.
        final UseCaseResult<String> stored = sdk.executeBrokerRequest("PUT", "notes/plain", "{\"n\": 7}");
        // PathBuilder fills the brand and user ids into the FOrc endpoint template, giving the
        // payment-instruments path that is asserted below.
        final JobResult<String> instruments = sdk.get(FOrcHttpJob.class).makeRequest(HttpMethod.GET,
                new PathBuilder(FOrcEndpoint.PAYMENT_INSTRUMENTS.getPath())
                        .setBrandId("EXAMPLE").setUserId("guest").build());

        assertEquals(7, new JSONObject(stored.getResponse()).getInt("n"));
        assertFalse(String.valueOf(instruments.getFailure()), instruments.hasFailed());
        assertTrue(new JSONObject(instruments.getSuccess()).has("items"));
        assertFalse(fetchStations(sdk).hasFailed());
        // No call in this test asks for device/install or tokens by name. These lines are produced
        // by the broker, FOrc and brand-data calls above, and they show the same http scheme as
        // the explicit broker request.
        assertSeen("http POST " + BROKER + "device/install");
        assertSeen("http PUT " + BROKER + "notes/plain");
        assertSeen("http POST " + BROKER + "tokens");
        assertSeen("https GET /edge/forc/v1/EXAMPLE/users/guest/payment-instruments");
        assertSeen("http GET /edge/brand-data/EXAMPLE/stations");
    }

    /**
     * Both tests fetch with the same endpoint, folder and file name, so the logged brand-data line
     * can differ only in its scheme.
     */
    private static JobResult<?> fetchStations(final Sdk sdk) {
        return sdk.get(GetBrandDataFromNetworkJob.Factory.class)
                .create(BrandDataEndpoint.STATIONS, Folder.getBrandDataFolderName(), "stations")
                .execute();
    }

    private void assertSeen(final String request) {
        // contains compares whole log lines, so the expected text must match a line exactly,
        // including any " encrypted" suffix. The expected line doubles as the failure message.
        assertTrue(request, server.state.logLines("requests").contains(request));
    }

    /**
     * Strings and flags are read from the JSON asset, but encryption comes from the argument. Only
     * the first certificate pin is kept, and the three list arguments are fixed literals rather
     * than config values.
     */
    private static SdkConfiguration exampleConfiguration(final boolean encryptionEnabled) throws Exception {
        final JSONObject json;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open("public/assets/configuration/EXAMPLE.config.justrideconfig")) {
            json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        return new SdkConfiguration(json.getString("brandId"), json.getString("environment"),
                json.getString("hostname"), encryptionEnabled, json.getString("networkKey"),
                List.of(json.getJSONArray("certificatePins").getString(0)), json.getString("timeZone"),
                json.getString("countryCode"), json.getString("brandName"),
                json.getString("reportingChannel"), json.getString("trafficSource"),
                List.of("all"), json.getBoolean("accountBasedTicketingEnabled"),
                json.getBoolean("geolocationEnabled"), List.of("SDK"));
    }
}
