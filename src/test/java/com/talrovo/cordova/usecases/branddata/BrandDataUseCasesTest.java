/*
 * Checks the brand data station lookups through the example app's plugin; each test starts the app
 * and then runs init itself. Station lists are compared through ids, which turns them into their
 * station ids, in order, as JSON text. Errors go through error, which expects an error result in
 * the brand data domain. One test takes the stations document off the server before init and puts
 * it back afterwards, because the server's state outlives the test.
 */
package com.talrovo.cordova.usecases.branddata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrovo.example.ExampleApp;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.BrandDataEndpoints;
import standin.StandInServer;

/**
 * The brand data actions as JS calls them through the plugin in the example app; the stations come
 * from the stand-in server's sample network, or from the app when the server has none.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandDataUseCasesTest {


    private ExampleApp app;

    @Before
    public void setUp() throws Exception {
        // init is left to each test, so a test can change the server's documents before the app
        // downloads them.
        app = ExampleApp.start();
    }

    @Test
    public void brandDataGetOriginStationsAnswersTheStationsThatAreNotHidden() throws Exception {
        app.ok("init", ExampleApp.INIT);
        final JSONArray origins = new JSONArray(app.ok("brandDataGetOriginStations", "[{}]"));

        // Station 4 is hidden, so the origins are stations 1 to 3, in the order the server lists
        // them.
        assertEquals("[1,2,3]", ids(origins));
        assertEquals("Central", origins.getJSONObject(0).getString("name"));
    }

    @Test
    public void brandDataGetDestinationStationsAnswersTheStationsOnTheOriginsLines() throws Exception {
        app.ok("init", ExampleApp.INIT);
        // From origin 1 the answer leaves out station 1 itself, giving 2 and 3.
        assertEquals("[2,3]", ids(new JSONArray(app.ok("brandDataGetDestinationStations", "[{\"originStationId\":1}]"))));
    }

    @Test
    public void brandDataGetStationWithInternalIdFindsEvenAHiddenStationAndNotAnUnknownId() throws Exception {
        app.ok("init", ExampleApp.INIT);
        // Station 4 is found by its internal id even though it is missing from the origins.
        final JSONObject hidden = new JSONObject(app.ok("brandDataGetStationWithInternalId", "[{\"internalId\":4}]"));
        assertEquals("Depot", hidden.getString("name"));
        assertTrue(hidden.getBoolean("hidden"));

        final JSONObject error = error("brandDataGetStationWithInternalId", "[{\"internalId\":99}]");
        // An id that matches no station gives code 102.
        assertEquals(102, error.getInt("code"));
    }

    @Test
    public void brandDataGetStationWithExternalIdFindsTheStationOfThatIdAndTellsAnUnknownIdFromAnUnknownType()
            throws Exception {
        app.ok("init", ExampleApp.INIT);
        // The external id harbour-2 of type gtfs maps to station 2.
        final JSONObject harbour = new JSONObject(app.ok("brandDataGetStationWithExternalId",
                "[{\"externalId\":\"harbour-2\",\"externalIdType\":\"gtfs\"}]"));

        assertEquals(2, harbour.getInt("stationId"));
        // An unmatched id of the same type and an unmatched type give different codes, 105 and
        // 104.
        assertEquals(105, error("brandDataGetStationWithExternalId",
                "[{\"externalId\":\"harbour-9\",\"externalIdType\":\"gtfs\"}]").getInt("code"));
        assertEquals(104, error("brandDataGetStationWithExternalId",
                "[{\"externalId\":\"central-1\",\"externalIdType\":\"naptan\"}]").getInt("code"));
    }

    @Test
    public void brandDataSetInitialStationsServesTheAppsStationsWhenNoneCanBeDownloaded() throws Exception {
        // A single station, id 7, with no lines, built as the JSON text the action takes.
        final String stations = new JSONObject().put("stations", new JSONArray().put(new JSONObject()
                .put("id", 7).put("name", "Pier").put("shortName", "PIE").put("longName", "Pier Stop")
                .put("zoneId", "3").put("externalIds", new JSONObject()))).put("lines", new JSONArray()).toString();
        // Without the server's stations, the download that init starts stores none.
        final Map<String, JSONObject> documents =
                BrandDataEndpoints.brand(StandInServer.startOnce().state, "EXAMPLE").documents;
        // Kept so the finally block can put it back for the other tests on the shared server.
        final JSONObject served = documents.remove("stations");
        try {
            app.ok("init", ExampleApp.INIT);

            // The stations go in as a string field holding JSON text, not as a nested object.
            app.ok("brandDataSetInitialStations",
                    new JSONArray().put(new JSONObject().put("stationsJsonString", stations)).toString());

            // Station 7 exists only in the app's set, so finding it shows that set is the one
            // being served.
            assertEquals("Pier", new JSONObject(app.ok("brandDataGetStationWithInternalId", "[{\"internalId\":7}]"))
                    .getString("name"));
        } finally {
            documents.put("stations", served);
        }
    }

    /**
     * Reduces the stations to their stationId values as JSON text, so a single string compare
     * checks both which stations came back and their order.
     */
    private static String ids(JSONArray stations) throws Exception {
        final JSONArray ids = new JSONArray();
        for (int i = 0; i < stations.length(); i++) {
            ids.put(stations.getJSONObject(i).getInt("stationId"));
        }
        return ids.toString();
    }

    /** Runs the action and returns its one error, a brand data error. */
    private JSONObject error(String action, String args) throws Exception {
        // Checks the domain, so an error from another domain does not pass as a brand data error.
        final JSONObject error = new JSONObject(app.answer(action, args, PluginResult.Status.ERROR).getMessage());
        assertEquals("brand_data", error.getString("domain"));
        return error;
    }
}
