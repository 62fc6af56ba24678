package com.talrovo.cordova.usecases.inappmessaging;

import static org.junit.Assert.assertEquals;

import com.talrovo.example.ExampleApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The in-app messaging action as JS calls it through the plugin in the example app, against the
 * stand-in server, which holds a main message for every brand.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppMessagingUseCasesTest {

    @Test
    public void inAppMessagingGetMainMessagesAnswersTheBrandsMainMessage() throws Exception {
        final ExampleApp app = ExampleApp.start();
        // Init's answer is not checked here, and only the message below is.
        app.call("init", ExampleApp.INIT);

        assertEquals("Welcome aboard", app.ok("inAppMessagingGetMainMessages", "[]"));
    }
}
