package com.talrovo.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.apache.cordova.PluginResult;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * Plays the page's part for the example app under Robolectric: starts the stand-in server and the
 * Cordova activity, hands each call to Cordova's PluginManager as the JS bridge does, and collects
 * the plugin's answers. Activities that an action starts are opened and their screen saved.
 */
public final class ExampleApp {

    private static final long ANSWER_TIMEOUT_MILLIS = 30_000;

    public final ExampleActivity activity;
    private final List<ExampleActivity.Answer> others = new ArrayList<>();
    private int calls;

    private ExampleApp(ExampleActivity activity) {
        this.activity = activity;
    }

    public static ExampleApp start() throws Exception {
        StandInServer.startOnce();
        return new ExampleApp(Robolectric.buildActivity(ExampleActivity.class).setup().get());
    }

    /**
     * Runs one action with its JSON args array and returns what the plugin sent for it, waiting
     * until an answer that ends the call arrives (or the time is up, for actions that answer
     * nothing or keep their callback for later events).
     */
    public List<PluginResult> call(String action, String args) throws InterruptedException {
        String callbackId = "Talrovo" + (++calls);
        activity.getPluginManager().exec("Talrovo", action, callbackId, args);
        List<PluginResult> results = new ArrayList<>();
        long end = System.currentTimeMillis() + ANSWER_TIMEOUT_MILLIS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            ExampleActivity.Answer answer = activity.answers.poll(20, TimeUnit.MILLISECONDS);
            if (answer == null) {
                continue;
            }
            if (!answer.callbackId.equals(callbackId)) {
                others.add(answer);
                continue;
            }
            results.add(answer.result);
            if (!answer.result.getKeepCallback()) {
                break;
            }
        }
        return results;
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
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = started.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        directory.mkdirs();
        File png = new File(directory, type.getSimpleName() + "-" + calls + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
