package com.talrovo.example;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The example app's start: runs the file of calls named by the "calls" system property (one call
 * a line: the action, then its JSON args array; blank lines and lines starting with # are
 * skipped) through the plugin, printing every answer. Started by the README's start command.
 * Args may name a value of an earlier action's last answer as {{action:path}}, the path being
 * keys and array indexes joined by dots, such as {{accountTokensInfo:tokens.0.tokenId}}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunCalls {

    /**
     * Group 1 is the action, word characters only; group 2 is the path, which cannot hold a
     * closing brace.
     */
    private static final Pattern VALUE = Pattern.compile("\\{\\{(\\w+):([^}]+)}}");

    @Test
    public void run() throws Exception {
        ExampleApp app = ExampleApp.start();
        Map<String, String> lastAnswers = new HashMap<>();
        // The default path is relative to the working directory.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Splits only at the first run of whitespace, so spaces inside the JSON stay: "a [1,
            // 2]" gives "a" and "[1, 2]".
            String[] call = line.split("\\s+", 2);
            // A line with only an action gets an empty args array.
            String args = fill(call.length > 1 ? call[1] : "[]", lastAnswers);
            System.out.println("> " + call[0] + " " + args);
            for (PluginResult result : app.call(call[0], args)) {
                print("  ", result);
                // With several answers the last one wins; a call with no answer keeps the action's
                // earlier value.
                lastAnswers.put(call[0], result.getStrMessage() != null ? result.getStrMessage() : result.getMessage());
            }
            // Printed after this call's own answers, so an event may show under a later call than
            // the one that caused it.
            for (ExampleActivity.Answer answer : app.takeOtherAnswers()) {
                print("  (" + answer.callbackId + ") ", answer.result);
            }
            File screen = app.openStartedActivity(new File("target/screens"));
            if (screen != null) {
                System.out.println("  screen: " + screen.getAbsolutePath());
            }
        }
    }

    /** Replaces each {{action:path}} with the value at that path in the action's last answer. */
    private static String fill(String args, Map<String, String> lastAnswers) throws JSONException {
        Matcher matcher = VALUE.matcher(args);
        StringBuilder filled = new StringBuilder();
        while (matcher.find()) {
            Object value = lastAnswers.get(matcher.group(1));
            for (String key : matcher.group(2).split("\\.")) {
                // An answer, or a value in it, may be JSON text.
                value = value instanceof String ? new JSONTokener((String) value).nextValue() : value;
                // A key on anything but an array is taken as an object key; an unknown action, key
                // or index throws here.
                value = value instanceof JSONArray ? ((JSONArray) value).get(Integer.parseInt(key)) : ((JSONObject) value).get(key);
            }
            // quoteReplacement keeps $ and \ in a value literal.
            matcher.appendReplacement(filled, Matcher.quoteReplacement(String.valueOf(value)));
        }
        return matcher.appendTail(filled).toString();
    }

    private static void print(String prefix, PluginResult result) {
        System.out.println(prefix + PluginResult.StatusMessages[result.getStatus()]
                + (result.getKeepCallback() ? " (keep callback)" : "") + ": " + result.getMessage());
    }
}
