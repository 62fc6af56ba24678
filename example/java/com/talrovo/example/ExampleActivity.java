package com.talrovo.example;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The example app's activity: a Cordova activity whose web view keeps each plugin result, with
 * its callback id, where the page's JS would have received it.
 */
public class ExampleActivity extends CordovaActivity {

    /** A result that the plugin sent for one call. */
    public static final class Answer {
        public final String callbackId;
        public final PluginResult result;

        Answer(String callbackId, PluginResult result) {
            this.callbackId = callbackId;
            this.result = result;
        }
    }

    /**
     * Filled by whichever thread Cordova sends results on and emptied by ExampleApp on the test
     * thread, so it has to be a thread-safe queue.
     */
    public final BlockingQueue<Answer> answers = new LinkedBlockingQueue<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(launchUrl);
    }

    @Override
    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(makeWebViewEngine()) {
            @Override
            public void sendPluginResult(PluginResult result, String callbackId) {
                // Does not call super, so nothing reaches the page and this queue is the only
                // place a result ends up.
                answers.add(new Answer(callbackId, result));
            }
        };
    }

    public PluginManager getPluginManager() {
        return appView.getPluginManager();
    }
}
