/*
 * Each test starts the example app, takes StandInServer's state and runs init, then calls
 * walletSync once so the device registers and its app id can be read from getLocalEnvironment.
 * Tickets are then issued straight into the server state for that app id, with chosen fields, and
 * a later walletSync brings them to the device before the wallet actions are checked. The fields
 * decide each ticket's state: none gives a live ticket, a validity period starting in an hour
 * gives one not yet valid, and activation details give active or used.
 */
package com.talrovo.cordova.usecases.wallet;

import static org.junit.Assert.assertEquals;

import com.talrovo.example.ExampleActivity;
import com.talrovo.example.ExampleApp;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import standin.StandInServer;
import standin.State;
import standin.TicketEndpoints;

/**
 * The wallet actions and the WalletSync event as JS gets them through the plugin in the example
 * app, for tickets that the stand-in server issues to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletUseCasesTest {

    /**
     * One hour in milliseconds, the unit of every timestamp here.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private ExampleApp app;
    private State server;
    /**
     * The app id of this device; tickets issued to it are the ones its syncs pick up.
     */
    private String appId;

    @Before
    public void setUp() throws Exception {
        app = ExampleApp.start();
        server = StandInServer.startOnce().state;
        app.ok("init", ExampleApp.INIT);
        // The device registers, and gets its app id, with its first call to the server.
        app.ok("walletSync", "[]");
        appId = new JSONObject(app.ok("getLocalEnvironment", "[]")).getString("appId");
    }

    @Test
    public void walletSyncCountsTheDevicesTicketsTellsOnEventAndDropsTheOnesItNoLongerHolds() throws Exception {
        final String live = issue(new JSONObject());
        issue(later());
        // Registers the onEvent callback, then discards any answers this left behind, so the sync
        // below is followed by its event alone.
        app.activity.getPluginManager().exec("Talrovo", "onEvent", "events", "[]");
        app.takeOtherAnswers();

        // The live ticket counts as inactive and the later one as not yet valid.
        final JSONObject status = new JSONObject(app.ok("walletSync", "[]"));
        assertEquals(1, status.getInt("inactive"));
        assertEquals(1, status.getInt("notYetValid"));
        assertEquals(0, status.getInt("active"));
        final List<ExampleActivity.Answer> events = app.takeOtherAnswers();
        assertEquals(1, events.size());
        final JSONObject event = new JSONObject(events.get(0).result.getMessage());
        assertEquals("walletsync", event.getString("type"));
        // The walletsync event carries exactly the status that the action answered.
        assertEquals(status.toString(), event.getJSONObject("data").toString());

        // Giving the live ticket another owner on the server makes the next sync drop it: inactive
        // falls to 0, and ticketDetails for it then fails.
        TicketEndpoints.tickets(server).get(live).put("ownerId", "someone else");
        assertEquals(0, new JSONObject(app.ok("walletSync", "[]")).getInt("inactive"));
        final PluginResult gone = app.call("ticketDetails",
                new JSONArray().put(new JSONObject().put("ticketId", live)).toString()).get(0);
        assertEquals(PluginResult.Status.ERROR.ordinal(), gone.getStatus());
    }

    @Test
    public void walletContentsListsEachTicketUnderItsState() throws Exception {
        final String live = issue(new JSONObject());
        final String notYetValid = issue(later());
        // Activated just now, for 60 minutes, with one of two activations used, so it is active.
        final String active = issue(activated(System.currentTimeMillis(), 2));
        // Activated two hours ago, its 60 minutes are over and its single activation is spent, so
        // it ends up in finalState.
        final String used = issue(activated(System.currentTimeMillis() - 2 * HOUR, 1));
        app.ok("walletSync", "[]");

        final JSONObject contents = new JSONObject(app.ok("walletContents", "[]"));

        // Each state's list holds exactly its one ticket, written as [id].
        assertEquals("[" + live + "]", ids(contents.getJSONArray("inactive")));
        assertEquals("[" + notYetValid + "]", ids(contents.getJSONArray("notYetValid")));
        assertEquals("[" + active + "]", ids(contents.getJSONArray("active")));
        assertEquals("[" + used + "]", ids(contents.getJSONArray("finalState")));
    }

    @Test
    public void walletAllTicketsAnswersTheDetailsOfEveryTicketHeld() throws Exception {
        final String live = issue(new JSONObject());
        final String used = issue(activated(System.currentTimeMillis() - 2 * HOUR, 1));
        app.ok("walletSync", "[]");

        final JSONArray all = new JSONArray(app.ok("walletAllTickets", "[]"));

        // Ticket id to state; the bare ticket is LIVE and the spent one USED.
        final Map<String, String> states = new TreeMap<>();
        for (int i = 0; i < all.length(); i++) {
            states.put(all.getJSONObject(i).getString("ticketId"), all.getJSONObject(i).getString("state"));
        }
        assertEquals(new TreeMap<>(Map.of(live, "LIVE", used, "USED")), states);
    }

    private String issue(JSONObject fields) throws Exception {
        // A random purchase id keeps each issued ticket separate; the server's id of the new
        // ticket is returned.
        return TicketEndpoints.issue(server, appId, "purchase-" + UUID.randomUUID(), fields).getString("id");
    }

    private static JSONObject later() throws Exception {
        final long now = System.currentTimeMillis();
        // Valid from one hour to two hours from now, so not yet valid when the test checks.
        return new JSONObject().put("validityPeriod", new JSONObject()
                .put("validFromTimestamp", now + HOUR).put("validToTimestamp", now + 2 * HOUR));
    }

    /** A ticket of 60-minute activations, activated once at the given time. */
    private static JSONObject activated(long start, int maxActivations) throws Exception {
        return new JSONObject().put("activationDetails", new JSONObject()
                .put("activationDurationMinutes", 60).put("maxActivations", maxActivations).put("activations", 1)
                .put("activationStartTimestamp", start).put("firstActivationTimestamp", start));
    }

    /**
     * Joins the ticketIds in answer order as [a,b,...].
     */
    private static String ids(JSONArray tickets) throws Exception {
        final StringBuilder ids = new StringBuilder();
        for (int i = 0; i < tickets.length(); i++) {
            ids.append(i == 0 ? "" : ",").append(tickets.getJSONObject(i).getString("ticketId"));
        }
        return "[" + ids + "]";
    }
}
