package com.talrovo.cordova.usecases.branddata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.talrovo.cordova.UseCaseExecutor;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The brand data actions as JS calls them through the plugin's router, against an SDK built from
 * the example configuration; the stations come from the stand-in server's sample network.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandDataUseCasesTest {

    private final BlockingQueue<PluginResult> results = new LinkedBlockingQueue<>();
    private BrandDataUseCases router;

    @Before
    public void setUp() throws Exception {
        StandInServer.startOnce();
        final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final AndroidTalroVoSdk sdk = AndroidTalroVoSdk.builder(false)
                .application(activity.getApplication())
                .configuration(activity.getAssets()
                        .open("public/assets/configuration/uat.EXAMPLE.config.justrideconfig"))
                .build();
        router = new BrandDataUseCases(new UseCaseExecutor(new CordovaInterfaceImpl(activity)), sdk);
    }

    @Test
    public void downloadedStationsReachJsAsListsAndLookups() throws Exception {
        final JSONArray origins = new JSONArray(ok("brandDataGetOriginStations", new JSONObject()));
        assertEquals("[1,2,3]", ids(origins));
        assertEquals("Central", origins.getJSONObject(0).getString("name"));

        assertEquals("[2,3]", ids(new JSONArray(
                ok("brandDataGetDestinationStations", new JSONObject().put("originStationId", 1)))));

        final JSONObject hidden = new JSONObject(
                ok("brandDataGetStationWithInternalId", new JSONObject().put("internalId", 4)));
        assertEquals("Depot", hidden.getString("name"));
        assertTrue(hidden.getBoolean("hidden"));

        assertEquals(2, new JSONObject(ok("brandDataGetStationWithExternalId",
                new JSONObject().put("externalId", "harbour-2").put("externalIdType", "gtfs"))).getInt("stationId"));

        final PluginResult unknown = run("brandDataGetStationWithInternalId", new JSONObject().put("internalId", 99));
        assertEquals(PluginResult.Status.ERROR.ordinal(), unknown.getStatus());
        final JSONObject error = new JSONObject(unknown.getMessage());
        assertEquals("brand_data", error.getString("domain"));
        assertEquals(102, error.getInt("code"));
    }

    private static String ids(JSONArray stations) throws Exception {
        final JSONArray ids = new JSONArray();
        for (int i = 0; i < stations.length(); i++) {
            ids.put(stations.getJSONObject(i).getInt("stationId"));
        }
        return ids.toString();
    }

    /** Runs the action and returns its success message. */
    private String ok(String action, JSONObject argument) throws Exception {
        final PluginResult result = run(action, argument);
        assertEquals(result.getMessage(), PluginResult.Status.OK.ordinal(), result.getStatus());
        return result.getMessage();
    }

    private PluginResult run(String action, JSONObject argument) throws Exception {
        final CallbackContext callbackContext = new CallbackContext(action, null) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                results.add(pluginResult);
            }
        };
        router.getUseCase(action, new JSONArray().put(argument), callbackContext).execute();
        final PluginResult result = results.poll(60, TimeUnit.SECONDS);
        assertTrue("no answer to " + action, result != null);
        return result;
    }
}
