/*
 * Drives the plugin's ticket actions as JS would, through ExampleApp, against tickets created
 * directly in the server's state with TicketEndpoints. Each test issues tickets under the device's
 * app id, runs walletSync so the device picks them up, then calls actions and checks both the
 * answers and the server's ticket records. Successful answers come back as strings that the tests
 * parse as JSON. Failures are read through error, which expects an ERROR result and parses its
 * message as the SDK error JSON.
 */
package com.talrovo.cordova.usecases.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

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
import java.util.concurrent.CountDownLatch;

import standin.StandInServer;
import standin.State;
import standin.TicketEndpoints;

/**
 * The ticket actions and refreshTicketShortcuts as JS calls them through the plugin in the example
 * app, for tickets that the stand-in server issues to the device and a wallet sync brings in.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketUseCasesTest {

    /**
     * An hour in milliseconds, 3,600,000, used to place activation starts and finalisation dates
     * before or after now.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private ExampleApp app;
    private State server;
    private String appId;

    @Before
    public void setUp() throws Exception {
        app = ExampleApp.start();
        // The tests read and edit ticket records through this shared state, so issue and
        // TicketEndpoints.tickets see the same records the server answers from.
        server = StandInServer.startOnce().state;
        // init has to run before any other action, which is why it comes first here.
        app.ok("init", ExampleApp.INIT);
        // The device registers, and gets its app id, with its first call to the server.
        app.ok("walletSync", "[]");
        // Read only after the first sync, because registration is what gives the device its app
        // id. Tickets issued under this id are the ones later syncs bring to the device.
        appId = new JSONObject(app.ok("getLocalEnvironment", "[]")).getString("appId");
    }

    @Test
    public void ticketDetailsAnswersTheSyncedTicket() throws Exception {
        // An empty field set gives the default ticket: Single ride, LIVE, $2.50, one activation
        // allowed.
        final String ticketId = issue(new JSONObject());
        // Without this sync the device would not know the ticket yet, and ticketDetails would have
        // nothing to answer.
        app.ok("walletSync", "[]");

        final JSONObject details = new JSONObject(app.ok("ticketDetails", ticket(ticketId)));

        assertEquals(ticketId, details.getString("ticketId"));
        assertEquals("Single ride", details.getString("productName"));
        assertEquals("LIVE", details.getString("state"));
        assertEquals("$2.50", details.getString("formattedPrice"));
        assertEquals(1, details.getJSONObject("activationSummary").getInt("maxActivations"));
    }

    @Test
    public void ticketActivateStartsTheUsagePeriodAndASyncReportsIt() throws Exception {
        final String ticketId = issue(new JSONObject());
        app.ok("walletSync", "[]");

        app.ok("ticketActivate", ticket(ticketId));

        final JSONObject details = new JSONObject(app.ok("ticketDetails", ticket(ticketId)));
        assertEquals("ACTIVE", details.getString("state"));
        final JSONObject activation = details.getJSONObject("activationSummary");
        assertEquals(1, activation.getInt("activationsUsed"));
        // With the default 90-minute period, the end is the start plus 90 × 60,000 = 5,400,000 ms.
        assertEquals(activation.getLong("activationStart") + 90 * 60 * 1000L, activation.getLong("activationEnd"));
        // The activation has only happened on the device so far; this sync is what brings the
        // count on the server's record to 1.
        app.ok("walletSync", "[]");
        assertEquals(1, TicketEndpoints.tickets(server).get(ticketId).getJSONObject("activationDetails")
                .getInt("activations"));
    }

    @Test
    public void ticketBarcodeAnswersThePrimaryBarcode() throws Exception {
        final String ticketId = issue(new JSONObject());
        app.ok("walletSync", "[]");

        final JSONObject barcode = new JSONObject(app.ok("ticketBarcode", ticket(ticketId)));

        assertEquals("TICKET:" + ticketId, barcode.getString("payload"));
        assertEquals("QR", barcode.getString("symbology"));
        assertTrue(barcode.getBoolean("isPrimary"));
    }

    @Test
    public void ticketVisualValidationColoursAnswersColoursOnlyWhileActive() throws Exception {
        final long now = System.currentTimeMillis();
        // Issued already active: it started now, lasts 90 minutes, and has used 1 of 2
        // activations.
        final String active = issue(new JSONObject().put("activationDetails", new JSONObject()
                .put("activationDurationMinutes", 90).put("maxActivations", 2).put("activations", 1)
                .put("activationStartTimestamp", now).put("firstActivationTimestamp", now)));
        // A LIVE ticket that has never been activated, so it has no validation colours.
        final String live = issue(new JSONObject());
        app.ok("walletSync", "[]");

        final JSONArray colours = new JSONArray(app.ok("ticketVisualValidationColours", ticket(active)));
        assertEquals(3, colours.length());
        for (int i = 0; i < colours.length(); i++) {
            // Checks the format only: a hash and six uppercase hex digits, such as #1A2B3C.
            assertTrue(colours.getString(i), colours.getString(i).matches("#[0-9A-F]{6}"));
        }

        final JSONObject error = error("ticketVisualValidationColours", ticket(live));
        assertEquals("ticket.validation", error.getString("domain"));
        assertEquals(101, error.getInt("code"));
    }

    @Test
    public void viewRefundPreviewOffersAnUnusedTicketAndRefusesAUsedOne() throws Exception {
        final long now = System.currentTimeMillis();
        // Its only activation started two hours ago and lasted 60 minutes, so it ended an hour ago
        // with no activations left.
        final String used = issue(new JSONObject().put("activationDetails", new JSONObject()
                .put("activationDurationMinutes", 60).put("maxActivations", 1).put("activations", 1)
                .put("activationStartTimestamp", now - 2 * HOUR).put("firstActivationTimestamp", now - 2 * HOUR)));
        // Priced at 300 USD, the amount the preview is expected to offer back.
        final String unused = issue(new JSONObject().put("price",
                new JSONObject().put("amount", 300).put("currencyCode", "USD")));
        app.ok("walletSync", "[]");

        final JSONObject refused = error("viewRefundPreview", ticket(used));
        assertEquals("ticket.refund", refused.getString("domain"));
        assertEquals(100, refused.getInt("code"));

        final JSONObject preview = new JSONObject(app.ok("viewRefundPreview", ticket(unused)));
        // Only the unused ticket is listed as refundable, and the used one does not appear in this
        // preview.
        assertEquals("[\"" + unused + "\"]", preview.getJSONArray("refundableTicketIds").toString());
        assertEquals(300, preview.getJSONObject("refundAmount").getInt("amount"));
    }

    @Test
    public void confirmTicketRefundRefundsThePreviewedTicket() throws Exception {
        final String ticketId = issue(new JSONObject());
        app.ok("walletSync", "[]");
        // confirmTicketRefund takes no arguments, so it acts on the preview made here.
        app.ok("viewRefundPreview", ticket(ticketId));
        // A refund that the server refuses leaves the ticket on the device.
        TicketEndpoints.tickets(server).get(ticketId).put("state", "USED");
        // With the server record marked USED, the server refuses the refund and the action answers
        // an error.
        error("confirmTicketRefund", "[]");
        // The ticket can still be looked up on the device after the refused refund.
        app.ok("ticketDetails", ticket(ticketId));
        // Setting the record back to LIVE lets the same previewed refund go through.
        TicketEndpoints.tickets(server).get(ticketId).put("state", "LIVE");

        app.ok("confirmTicketRefund", "[]");

        assertEquals("REFUNDED", TicketEndpoints.tickets(server).get(ticketId).getString("state"));
        // The device's copy shows the refund as well as the server's record.
        assertEquals("REFUNDED", new JSONObject(app.ok("ticketDetails", ticket(ticketId))).getString("state"));
    }

    @Test
    public void aTicketJustActivatedOnTheDeviceIsNotRefundedWithItsUnusedSibling() throws Exception {
        // Both tickets share one purchase id, so a preview for one also reports the other.
        final String purchaseId = "purchase-" + UUID.randomUUID();
        final String activated = TicketEndpoints.issue(server, appId, purchaseId, new JSONObject()).getString("id");
        final String unused = TicketEndpoints.issue(server, appId, purchaseId, new JSONObject()).getString("id");
        app.ok("walletSync", "[]");
        // The server takes a second to get to the sync that the activation starts.
        final CountDownLatch held = new CountDownLatch(1);
        // This thread holds the TicketEndpoints class lock for one second.
        new Thread(() -> {
            synchronized (TicketEndpoints.class) {
                held.countDown();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Sets the interrupt flag again, since catching the exception clears it.
                    Thread.currentThread().interrupt();
                }
            }
        }).start();
        // Waits until the thread has taken the lock, so the activation below runs while the lock
        // is still held.
        held.await();
        app.ok("ticketActivate", ticket(activated));

        // The device already refuses the just-activated ticket, with code 100.
        assertEquals(100, error("viewRefundPreview", ticket(activated)).getInt("code"));
        final JSONObject preview = new JSONObject(app.ok("viewRefundPreview", ticket(unused)));
        assertEquals("[\"" + unused + "\"]", preview.getJSONArray("refundableTicketIds").toString());
        // The activated sibling is listed as non-refundable in the unused ticket's preview.
        assertEquals("[\"" + activated + "\"]", preview.getJSONArray("nonRefundableTicketIds").toString());
        app.ok("confirmTicketRefund", "[]");

        assertEquals("REFUNDED", TicketEndpoints.tickets(server).get(unused).getString("state"));
        // Only the unused ticket was refunded; the activated one stays LIVE on the server.
        assertEquals("LIVE", TicketEndpoints.tickets(server).get(activated).getString("state"));
    }

    @Test
    public void requestTicketReceiptResendsItForTheDevicesOwnTicketOnly() throws Exception {
        final String mine = issue(new JSONObject());
        // Issued under a different app id, so this ticket does not belong to the device.
        final String theirs = TicketEndpoints.issue(server, "someone else", "purchase-" + UUID.randomUUID(),
                new JSONObject()).getString("id");
        app.ok("walletSync", "[]");

        app.ok("requestTicketReceipt", ticket(mine));
        assertEquals("ticket.receipt", error("requestTicketReceipt", ticket(theirs)).getString("domain"));

        // The server recorded a resend for the device's own ticket and none for the other one.
        assertTrue(TicketEndpoints.resentReceipts(server).contains(mine));
        assertFalse(TicketEndpoints.resentReceipts(server).contains(theirs));
    }

    @Test
    public void refreshTicketShortcutsMakesOneForEachTicketNotYetEnded() throws Exception {
        final long now = System.currentTimeMillis();
        // Two tickets finalise an hour from now and one finalised an hour ago; only the first two
        // should get shortcuts.
        final JSONArray tickets = new JSONArray()
                .put(new JSONObject().put("ticketId", "day").put("productName", "Day pass")
                        .put("expectedFinalisationDate", now + HOUR))
                .put(new JSONObject().put("ticketId", "single").put("productName", "Single ride")
                        .put("expectedFinalisationDate", now + HOUR))
                .put(new JSONObject().put("ticketId", "ended").put("productName", "Single ride")
                        .put("expectedFinalisationDate", now - HOUR));
        // Only "day" has a custom label. "single" should fall back to its product name.
        final String labels = new JSONObject().put("day", "My day pass").toString();

        // The action answers nothing, so it is handed to Cordova directly as the bridge does.
        app.activity.getPluginManager().exec("Talrovo", "refreshTicketShortcuts", "shortcuts",
                new JSONArray().put(labels).put(tickets).toString());

        final List<ShortcutInfo> shortcuts =
                app.activity.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        // A TreeMap sorts by ticket id, so toString always lists day before single.
        final Map<String, String> labelsShown = new TreeMap<>();
        for (ShortcutInfo shortcut : shortcuts) {
            labelsShown.put(shortcut.getIntent().getStringExtra("ticketId"), shortcut.getShortLabel().toString());
        }
        // No entry for "ended", and "single" shows its product name.
        assertEquals("{day=My day pass, single=Single ride}", labelsShown.toString());
    }

    /**
     * Uses a fresh random purchase id each time, so tickets from separate calls are never
     * siblings, and returns the id the server gave the ticket.
     */
    private String issue(JSONObject fields) throws Exception {
        return TicketEndpoints.issue(server, appId, "purchase-" + UUID.randomUUID(), fields).getString("id");
    }

    /**
     * Builds the action arguments as a one-element JSON array, for example [{"ticketId":"abc"}].
     */
    private static String ticket(String ticketId) throws Exception {
        return new JSONArray().put(new JSONObject().put("ticketId", ticketId)).toString();
    }

    /** Runs the action and returns its one error, as the SDK error JSON. */
    private JSONObject error(String action, String args) throws Exception {
        return new JSONObject(app.answer(action, args, PluginResult.Status.ERROR).getMessage());
    }
}
