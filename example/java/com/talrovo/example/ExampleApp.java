package com.talrovo.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import org.apache.cordova.PluginResult;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * Plays the page's part for the example app under Robolectric: starts the stand-in server and the
 * Cordova activity, hands each call to Cordova's PluginManager as the JS bridge does, and collects
 * the plugin's answers. Activities that an action starts are opened and their screen saved.
 */
public final class ExampleApp {

    /** The example brand's init args, as example/calls.txt gives them. */
    public static final String INIT = "[{\"brandId\":\"EXAMPLE\",\"stage\":\"uat\",\"colorPrimary\":\"#0B5394\","
            + "\"colorSecondary\":\"#F1C232\",\"colorText\":\"#FFFFFF\"}]";
    /**
     * Also bounds how long openStartedActivity waits for a progress bar to go away.
     */
    private static final long ANSWER_TIMEOUT_MILLIS = 30_000;
    /** How long the page listens to an action that only subscribes its callback to later events. */
    private static final long SUBSCRIPTION_MILLIS = 500;
    /**
     * For these actions the loop waits only SUBSCRIPTION_MILLIS, as their callback may get no
     * answer that ends it.
     */
    private static final Set<String> SUBSCRIPTIONS = Set.of("onEvent", "initUniversalTicket", "showUniversalTicket");

    public final ExampleActivity activity;
    /** The activity that {@link #openStartedActivity} opened last. */
    public Activity started;
    private final List<ExampleActivity.Answer> others = new ArrayList<>();
    private int calls;

    private ExampleApp(ExampleActivity activity) {
        this.activity = activity;
    }

    public static ExampleApp start() throws Exception {
        StandInServer.startOnce();
        // setup() runs create, start and resume, so the launch URL is loaded before the first
        // call.
        return new ExampleApp(Robolectric.buildActivity(ExampleActivity.class).setup().get());
    }

    /**
     * Runs one action with its JSON args array and returns what the plugin sent for it, waiting
     * until an answer that ends the call arrives (or the time is up). The page does not wait on
     * an action that subscribes its callback to later events: those arrive with later calls.
     */
    public List<PluginResult> call(String action, String args) throws InterruptedException {
        // Ids run Talrovo1, Talrovo2 and so on, so answers to earlier calls can be told apart from
        // this call's.
        String callbackId = "Talrovo" + (++calls);
        activity.getPluginManager().exec("Talrovo", action, callbackId, args);
        List<PluginResult> results = new ArrayList<>();
        long end = System.currentTimeMillis() + (SUBSCRIPTIONS.contains(action) ? SUBSCRIPTION_MILLIS : ANSWER_TIMEOUT_MILLIS);
        while (System.currentTimeMillis() < end) {
            // Robolectric's main looper runs posted tasks only when idled, so the plugin's
            // main-thread work would not go on while this thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            ExampleActivity.Answer answer = activity.answers.poll(20, TimeUnit.MILLISECONDS);
            if (answer == null) {
                continue;
            }
            // Answers for another callback id, such as events of an earlier subscription, are kept
            // for takeOtherAnswers rather than dropped.
            if (!answer.callbackId.equals(callbackId)) {
                others.add(answer);
                continue;
            }
            results.add(answer.result);
            // A result with keep-callback set is one of several; only one without it ends the
            // call. When the time is up, the results so far are returned, which may be none.
            if (!answer.result.getKeepCallback()) {
                break;
            }
        }
        return results;
    }

    /** Runs an action that must answer once, with the status, and returns that answer. */
    public PluginResult answer(String action, String args, PluginResult.Status status) throws InterruptedException {
        List<PluginResult> results = call(action, args);
        // getStatus gives the status as an int, so it is compared with the ordinal.
        if (results.size() != 1 || results.get(0).getStatus() != status.ordinal()) {
            StringBuilder answers = new StringBuilder();
            for (PluginResult result : results) {
                answers.append(' ').append(PluginResult.StatusMessages[result.getStatus()]).append(": ").append(result.getMessage());
            }
            throw new AssertionError(action + " answered" + answers + " instead of one " + status);
        }
        return results.get(0);
    }

    /** The message of an action's one OK answer: a string as it is, anything else as JSON text. */
    public String ok(String action, String args) throws InterruptedException {
        PluginResult result = answer(action, args, PluginResult.Status.OK);
        // getMessage would give a string JSON-quoted, so the raw string is taken when there is
        // one.
        return result.getStrMessage() != null ? result.getStrMessage() : result.getMessage();
    }

    /** The answers that arrived for earlier calls, such as events, since the last look. */
    public List<ExampleActivity.Answer> takeOtherAnswers() {
        List<ExampleActivity.Answer> taken = new ArrayList<>(others);
        others.clear();
        return taken;
    }

    /**
     * Opens the activity that the last action started, if any, and saves its screen as a PNG.
     * Returns the file, or null when no activity was started.
     */
    public File openStartedActivity(File directory) throws Exception {
        // Takes the intent off Robolectric's list of started activities, so each one is opened at
        // most once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A system screen, such as the permission prompt, has no class of the app to open.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        // Throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        started = Robolectric.buildActivity(type, intent).setup().get();
        View screen = started.getWindow().getDecorView();
        // A screen that loads its content off the main thread shows a progress bar until it arrives.
        long end = System.currentTimeMillis() + ANSWER_TIMEOUT_MILLIS;
        // Idles once before the first check, so content posted during setup is in place.
        shadowOf(Looper.getMainLooper()).idle();
        // Gives up after ANSWER_TIMEOUT_MILLIS and saves whatever the screen shows then.
        while (showsProgress(screen) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        directory.mkdirs();
        // The call count keeps screens of one activity apart, such as SomeActivity-7.png for the
        // seventh call.
        File png = new File(directory, type.getSimpleName() + "-" + calls + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /**
     * Searches the whole tree depth-first; isShown is false when the bar or any parent is hidden,
     * so such bars do not count.
     */
    private static boolean showsProgress(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsProgress(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return view instanceof ProgressBar && view.isShown();
    }
}
