package com.talrovo.cordova.usecases.inappmessaging;

import static org.junit.Assert.assertEquals;

import com.talrovo.example.ExampleApp;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The in-app messaging action as JS calls it through the plugin in the example app, against the
 * stand-in server, which holds a main message for every brand.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppMessagingUseCasesTest {

    @Test
    public void inAppMessagingGetMainMessagesAnswersTheBrandsMainMessage() throws Exception {
        final ExampleApp app = ExampleApp.start();
        app.call("init", "[{\"brandId\":\"EXAMPLE\",\"stage\":\"uat\",\"colorPrimary\":\"#0B5394\","
                + "\"colorSecondary\":\"#F1C232\",\"colorText\":\"#FFFFFF\"}]");

        final List<PluginResult> results = app.call("inAppMessagingGetMainMessages", "[]");

        assertEquals(1, results.size());
        assertEquals(results.get(0).getMessage(), PluginResult.Status.OK.ordinal(), results.get(0).getStatus());
        assertEquals("Welcome aboard", results.get(0).getStrMessage());
    }
}
