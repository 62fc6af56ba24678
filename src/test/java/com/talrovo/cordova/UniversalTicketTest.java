package com.talrovo.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belsavik.talrovo.sdk.R;
import com.talrovo.example.ExampleActivity;
import com.talrovo.example.ExampleApp;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.State;
import standin.TicketEndpoints;

/**
 * The universal ticket actions as JS calls them through the plugin in the example app:
 * initUniversalTicket configures the ticket actions, showUniversalTicket opens the SDK's ticket
 * screen for a ticket that the stand-in server issued to the device and the wallet synced, and a
 * tap on an action answers the showUniversalTicket call.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UniversalTicketTest {

    /**
     * Times are epoch milliseconds, as System.currentTimeMillis() gives them and as the tickets'
     * timestamps take them.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    /**
     * Each opened screen is saved as a picture under this folder, and show() checks that the file
     * is not empty.
     */
    private static final File SCREENS = new File("target/screens");

    private ExampleApp app;
    private State server;
    private String appId;

    @Before
    public void setUp() throws Exception {
        app = ExampleApp.start();
        server = StandInServer.startOnce().state;
        app.ok("init", ExampleApp.INIT);
        app.ok("walletSync", "[]");
        // The appId ties issued tickets to this device; without it the wallet would not sync them.
        appId = new JSONObject(app.ok("getLocalEnvironment", "[]")).getString("appId");
        // The screen reads the brand's ticket faces, which the SDK's start downloads and unpacks
        // in the background; a user opens a ticket only after that. The stand-in's zip holds the
        // brand configuration and then the default face, so the face's file comes last.
        waitFor(() -> holds(app.activity.getDataDir(), "default.html"));
    }

    @Test
    public void initUniversalTicketPutsItsActionOnTheTicketScreenAndATapAnswersJsAndClosesIt() throws Exception {
        // A fresh ticket with no extra fields is live and not activated, which is the only state
        // the refund action below accepts.
        final String ticketId = issue(new JSONObject());
        final JSONObject refund = action("refund-ticket-action", "Refund").put("validStates", new JSONArray().put("LIVE"));
        // The sync must come after the issue, or the wallet has no ticket for show() to open.
        app.ok("walletSync", "[]");
        assertEquals("OK", app.ok("initUniversalTicket", actions(refund)));

        final Activity screen = show(ticketId);
        assertEquals(List.of("Refund"), actionTitles(screen));
        actionButtons(screen).get(0).performClick();
        // The tap's work is posted to the main looper; without idling, neither the answer nor the
        // screen's finish would have happened yet.
        shadowOf(Looper.getMainLooper()).idle();

        final PluginResult tapped = answers().get(0);
        assertEquals(PluginResult.Status.OK.ordinal(), tapped.getStatus());
        // The callback is kept open, so a later tap or an error can still answer the same
        // showUniversalTicket call.
        assertTrue(tapped.getKeepCallback());
        assertEquals("refund-ticket-action", new JSONObject(tapped.getMessage()).getString("id"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void showUniversalTicketShowsTheTicketsFaceBarcodeVisualValidationDetailsAndRegulations() throws Exception {
        // With a 60-minute activation that began a minute ago, the ticket is active with about 59
        // minutes left, so its barcode and visual validation show and activation is not offered.
        final long start = System.currentTimeMillis() - MINUTE;
        final String ticketId = issue(activated(start, 1).put("productName", "Day pass")
                .put("ticketRegulations", "<b>Conditions</b> of carriage apply."));
        app.ok("walletSync", "[]");
        app.ok("initUniversalTicket", actions());

        final Activity screen = show(ticketId);
        assertTrue(texts(screen.findViewById(R.id.ticketFaceLayout)).contains("Day pass"));
        final ImageView barcode = findFirst(screen.findViewById(R.id.barcodeFragmentContainer), ImageView.class);
        assertTrue(barcode.isShown());
        assertNotNull(((BitmapDrawable) barcode.getDrawable()).getBitmap());
        assertTrue(screen.findViewById(R.id.visualValidationLayout).isShown());
        assertTrue(((ViewGroup) screen.findViewById(R.id.visualValidationColoursLayout)).getChildCount() > 0);
        assertFalse(screen.findViewById(R.id.activateButton).isShown());

        click(screen, R.id.detailsButton);
        final List<String> details = texts(screen.getWindow().getDecorView());
        assertTrue(details.toString(), details.contains(ticketId));
        assertTrue(details.toString(), details.contains("Day pass"));
        assertTrue(details.toString(), details.contains("$2.50"));
        assertTrue(details.toString(), details.contains("Activation ends"));

        click(screen, R.id.termsButton);
        // The regulations are rendered as HTML, so the bold tag does not appear in the text the
        // rider sees.
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Conditions of carriage apply."));
    }

    /**
     * Each action's checks against the ticket: its states (where refunding an active ticket also
     * needs it to be eligible for implicit activation), its purchase age and its property filters.
     * A translation key that the app has gives the title, important actions come first, and a bad
     * entry, or a check that cannot be read, is reported to JS and hides its action while the
     * others still show.
     */
    @Test
    public void theScreenShowsOnlyTheActionsWhoseChecksTheTicketPasses() throws Exception {
        // Started a minute ago, with one of two activations used: the ticket is active and a
        // minute old.
        final String ticketId = issue(activated(System.currentTimeMillis() - MINUTE, 2));
        app.ok("walletSync", "[]");
        // Against this ticket, extend passes on state, refund fails the implicit-activation check,
        // share fails because the ticket is not live, receipt passes the age limit, transfer fails
        // its minimum age, the adult filter passes and the child filter fails, "soon" is not a
        // number and "broken" has only an id.
        app.ok("initUniversalTicket", actions(
                action("extend", "Extend").put("validStates", new JSONArray().put("ACTIVE")),
                action("refund-ticket-action", "Refund").put("validStates", new JSONArray().put("ACTIVE")),
                action("share", "Share").put("validStates", new JSONArray().put("LIVE")),
                action("receipt", "Receipt").put("maxTicketAge", HOUR),
                action("transfer", "Transfer").put("minTicketAge", HOUR),
                action("adult", "Adult offer").put("propertyFilters", new JSONArray()
                        .put(new JSONObject().put("propertyName", "fareType").put("propertyValue", "Adult"))),
                action("child", "Child offer").put("propertyFilters", new JSONArray()
                        .put(new JSONObject().put("propertyName", "fareType").put("propertyValue", "Child"))),
                action("terms", "Conditions").put("titleTranslationKey", "com_belsavik_talrovo_sdk_terms")
                        .put("isImportant", true),
                action("soon", "Soon").put("maxTicketAge", "soon"),
                new JSONObject().put("id", "broken")));

        final Activity screen = show(ticketId);

        // Terms is the only important action and comes first under its translated title; the
        // others keep their configured order and show their default titles, because no "title_"
        // key resolves.
        assertEquals(List.of("Terms", "Extend", "Receipt", "Adult offer"), actionTitles(screen));
        final List<PluginResult> errors = answers();
        // One answer for each unreadable entry, in configured order; none for the actions that
        // were merely filtered out.
        assertEquals(2, errors.size());
        assertEquals(PluginResult.Status.ERROR.ordinal(), errors.get(0).getStatus());
        assertTrue(errors.get(0).getKeepCallback());
        assertTrue(errors.get(0).getMessage(), errors.get(0).getMessage().contains("soon"));
        assertTrue(errors.get(1).getMessage(), errors.get(1).getMessage().contains("Invalid config for universal ticket action"));
    }

    /**
     * A live ticket whose usage period starts with its activation is activated from its screen
     * once the rider accepts the period's disclaimer, and then shows its barcode; one not yet
     * valid says from when and cannot be activated; a used one says when it was used.
     */
    @Test
    public void theActivateButtonFollowsTheTicketsState() throws Exception {
        final long now = System.currentTimeMillis();
        // No activation details: the ticket is live and its 24-hour usage period starts with the
        // first activation, so it can be activated.
        final String live = issue(new JSONObject().put("usagePeriodSpecification", "PT24H"));
        // The validity starts an hour from now, so the ticket is not yet valid.
        final String later = issue(new JSONObject().put("validityPeriod", new JSONObject()
                .put("validFromTimestamp", now + HOUR).put("validToTimestamp", now + 2 * HOUR)));
        // The ticket's only activation ran from two hours ago to one hour ago, so it is used.
        final String used = issue(activated(now - 2 * HOUR, 1));
        app.ok("walletSync", "[]");
        app.ok("initUniversalTicket", actions());

        final Activity liveScreen = show(live);
        assertEquals("Activate before boarding", text(liveScreen, R.id.ticketMessageTextView));
        click(liveScreen, R.id.activateButton);
        final AlertDialog disclaimer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(disclaimer.getWindow().getDecorView()).toString(),
                texts(disclaimer.getWindow().getDecorView()).contains("Before you activate"));
        // Until the disclaimer is accepted, the ticket stays unactivated.
        assertTrue(liveScreen.findViewById(R.id.activateButton).isShown());
        disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Activation completes in the background, so the test waits instead of asserting right
        // away.
        waitFor(() -> liveScreen.findViewById(R.id.barcodeFragmentContainer).isShown());
        assertFalse(liveScreen.findViewById(R.id.activateButton).isShown());

        final Activity laterScreen = show(later);
        assertTrue(text(laterScreen, R.id.ticketMessageTextView).startsWith("Valid from "));
        assertTrue(laterScreen.findViewById(R.id.activateButton).isShown());
        // A ticket that is not yet valid shows the button but disables it, unlike a used ticket,
        // which hides it.
        assertFalse(laterScreen.findViewById(R.id.activateButton).isEnabled());

        final Activity usedScreen = show(used);
        assertTrue(text(usedScreen, R.id.ticketMessageTextView).startsWith("Used on "));
        assertFalse(usedScreen.findViewById(R.id.activateButton).isShown());
        assertFalse(usedScreen.findViewById(R.id.barcodeFragmentContainer).isShown());
    }

    /**
     * A ticket whose usage period has started and runs on between its activations warns when it
     * expires unused: in days while a day or more is left, else in hours, else under an hour.
     */
    @Test
    public void aStartedUsagePeriodWarnsInDaysThenHoursThenUnderAnHour() throws Exception {
        // The first activation ran two hours ago for 60 minutes and one of three activations is
        // used, so each ticket can be activated again and its usage period runs from that first
        // activation.
        final long firstActivation = System.currentTimeMillis() - 2 * HOUR;
        // 74 hours minus the 2 that have passed leaves a few milliseconds under 72 hours; whole
        // days round down, so the message says 2 days rather than 3.
        final String days = issue(activated(firstActivation, 3).put("usagePeriodSpecification", "PT74H"));
        // 7 minus 2 hours leaves just under 5 hours, which rounds down to 4 hours.
        final String hours = issue(activated(firstActivation, 3).put("usagePeriodSpecification", "PT7H"));
        // 150 minutes minus 120 leaves 30 minutes, which is under an hour.
        final String minutes = issue(activated(firstActivation, 3).put("usagePeriodSpecification", "PT150M"));
        app.ok("walletSync", "[]");
        app.ok("initUniversalTicket", actions());

        assertEquals("Activate before boarding\nThis ticket expires in 2 days.",
                text(show(days), R.id.ticketMessageTextView));
        assertEquals("Activate before boarding\nThis ticket expires in 4 hours.",
                text(show(hours), R.id.ticketMessageTextView));
        assertEquals("Activate before boarding\nThis ticket expires in less than an hour.",
                text(show(minutes), R.id.ticketMessageTextView));
    }

    /**
     * Calls showUniversalTicket as the JS bridge does and opens the screen it starts. The action
     * answers only when an action is tapped, so no answer is waited for here.
     */
    private Activity show(String ticketId) throws Exception {
        // "show" is the callback id that answers() filters on.
        app.activity.getPluginManager().exec("Talrovo", "showUniversalTicket", "show",
                new JSONArray().put(new JSONObject().put("ticketId", ticketId)).toString());
        final File png = app.openStartedActivity(SCREENS);
        assertTrue(png + " saved", png.length() > 0);
        return app.started;
    }

    /** The answers that arrived so far for the showUniversalTicket call. */
    private List<PluginResult> answers() {
        final List<PluginResult> results = new ArrayList<>();
        for (ExampleActivity.Answer answer : app.activity.answers) {
            if (answer.callbackId.equals("show")) {
                results.add(answer.result);
            }
        }
        return results;
    }

    private String issue(JSONObject fields) throws Exception {
        // Each issue gets a purchase id of its own, so tickets never collide on the shared server.
        return TicketEndpoints.issue(server, appId, "purchase-" + UUID.randomUUID(), fields).getString("id");
    }

    /** A ticket of 60-minute activations, activated once at the given time. */
    private static JSONObject activated(long start, int maxActivations) throws Exception {
        // With one activation and both timestamps at the start, the ticket is active for 60
        // minutes from the start and used afterwards once maxActivations is 1.
        return new JSONObject().put("activationDetails", new JSONObject()
                .put("activationDurationMinutes", 60).put("maxActivations", maxActivations).put("activations", 1)
                .put("activationStartTimestamp", start).put("firstActivationTimestamp", start));
    }

    private static JSONObject action(String id, String title) throws Exception {
        // Every action has the fields an action needs, so only the fields a test adds or changes
        // decide whether it shows.
        return new JSONObject().put("id", id).put("titleTranslationKey", "title_" + id)
                .put("titleTranslationDefault", title).put("imageName", id).put("isImportant", false);
    }

    private static String actions(JSONObject... actions) throws Exception {
        // All actions go in one options object inside the call's argument array; with no actions,
        // the list is empty.
        return new JSONArray().put(new JSONObject().put("actions", new JSONArray(List.of(actions)))).toString();
    }

    private static List<View> actionButtons(Activity screen) {
        final ViewGroup layout = screen.findViewById(R.id.ticketActionsLayout);
        final List<View> buttons = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            buttons.add(layout.getChildAt(i));
        }
        return buttons;
    }

    private static List<String> actionTitles(Activity screen) {
        final List<String> titles = new ArrayList<>();
        for (View button : actionButtons(screen)) {
            // This assumes each button shows its title as its only visible text.
            titles.addAll(texts(button));
        }
        return titles;
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of the shown text views under a view. */
    private static List<String> texts(View view) {
        final List<String> texts = new ArrayList<>();
        // Hidden views are left out, so the assertions cover only what the rider can see.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static <V extends View> V findFirst(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // A view that is not a group ends the loop before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final V found = findFirst(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        // When nothing matches, the result is null and the caller's next call on it fails the
        // test.
        return null;
    }

    private static boolean holds(File folder, String name) {
        final File[] files = folder.listFiles();
        // listFiles() returns null for a plain file, which ends the recursion there.
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().equals(name) || holds(files[i], name)) {
                return true;
            }
        }
        return false;
    }

    /** Lets the main looper run until the screen's background work has brought the condition about. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The wait gives up after 30 seconds, and the final assertion then fails the test.
        final long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Sleeping lets the background threads progress; idling then runs whatever they posted
            // to the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
