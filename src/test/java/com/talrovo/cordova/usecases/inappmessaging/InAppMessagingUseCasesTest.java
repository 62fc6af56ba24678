package com.talrovo.cordova.usecases.inappmessaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.appcompat.app.AppCompatActivity;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The in-app messaging action as JS calls it, against an SDK built from the example configuration
 * and the stand-in server, which holds a main message for every brand.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppMessagingUseCasesTest {

    @Test
    public void theBrandsMainMessageReachesJsAsText() throws Exception {
        StandInServer.startOnce();
        final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final AndroidTalroVoSdk sdk = AndroidTalroVoSdk.builder(false)
                .application(activity.getApplication())
                .configuration(activity.getAssets()
                        .open("public/assets/configuration/uat.EXAMPLE.config.justrideconfig"))
                .build();
        final InAppMessagingUseCases router = new InAppMessagingUseCases(
                new UseCaseExecutor(new CordovaInterfaceImpl(activity)), sdk, new JsonConverter());

        final BlockingQueue<PluginResult> results = new LinkedBlockingQueue<>();
        router.getUseCase("inAppMessagingGetMainMessages", new CallbackContext("message", null) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                results.add(pluginResult);
            }
        }).execute();

        final PluginResult result = results.poll(60, TimeUnit.SECONDS);
        assertNotNull(result);
        assertEquals(result.getMessage(), PluginResult.Status.OK.ordinal(), result.getStatus());
        assertEquals("Welcome aboard", result.getStrMessage());
    }
}
