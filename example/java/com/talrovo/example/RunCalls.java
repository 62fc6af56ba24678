package com.talrovo.example;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The example app's start: runs the file of calls named by the "calls" system property (one call
 * a line: the action, then its JSON args array; blank lines and lines starting with # are
 * skipped) through the plugin, printing every answer. Started by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunCalls {

    @Test
    public void run() throws Exception {
        ExampleApp app = ExampleApp.start();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] call = line.split("\\s+", 2);
            String args = call.length > 1 ? call[1] : "[]";
            System.out.println("> " + call[0] + " " + args);
            for (PluginResult result : app.call(call[0], args)) {
                print("  ", result);
            }
            for (ExampleActivity.Answer answer : app.takeOtherAnswers()) {
                print("  (" + answer.callbackId + ") ", answer.result);
            }
            File screen = app.openStartedActivity(new File("target/screens"));
            if (screen != null) {
                System.out.println("  screen: " + screen.getAbsolutePath());
            }
        }
    }

    private static void print(String prefix, PluginResult result) {
        System.out.println(prefix + PluginResult.StatusMessages[result.getStatus()]
                + (result.getKeepCallback() ? " (keep callback)" : "") + ": " + result.getMessage());
    }
}
