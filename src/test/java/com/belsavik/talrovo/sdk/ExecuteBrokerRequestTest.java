/*
 * Sends broker requests through an SDK built from the example configuration and changes the
 * server's session and device state between them. It checks that the SDK recovers in each case: an
 * ended session makes it drop its token and log in again with the same app id, and an app id the
 * server no longer knows makes it register a new one. The nested Sdk subclass gives the tests
 * access to the SDK's service locator, so they can read its token repository and app id directly.
 */
package com.belsavik.talrovo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Broker requests made through the SDK as the app builds it, against the stand-in server with the
 * example config (encryption on).
 */
@RunWith(RobolectricTestRunner.class)
public class ExecuteBrokerRequestTest {

    /** The SDK as the builder makes it, with its service locator reachable by the test. */
    private static final class Sdk extends AndroidTalroVoSdk {
        /**
         * Built through the same constructor the builder uses, so its behaviour matches the SDK an
         * app receives.
         */
        Sdk(final SdkConfiguration configuration) {
            super(false, false, false, RuntimeEnvironment.getApplication(), configuration,
                    new UiConfiguration(), null);
        }

        <T> T get(final Class<T> type) {
            // serviceLocator is reachable only from a subclass, so the tests go through this
            // method.
            return serviceLocator.get(type);
        }
    }

    private StandInServer server;
    private Sdk sdk;

    @Before
    public void setUp() throws Exception {
        // The server is kept so the tests can read and change its sessions and devices.
        server = StandInServer.startOnce();
        sdk = new Sdk(AndroidTalroVoSdkBuilder.readConfiguration(RuntimeEnvironment.getApplication()
                .getAssets().open("public/assets/configuration/EXAMPLE.config.justrideconfig")));
    }

    @Test
    public void aSessionTheBrokerEndedIsDroppedAndTheDeviceLogsInAgainWithItsAppId() throws Exception {
        // The first request logs the device in, which gives the repository a token to compare with
        // later.
        assertFalse(sdk.executeBrokerRequest("POST", "notes/a", "{\"n\": 1}").hasFailed());
        final AuthenticationTokenRepository tokens = sdk.get(AuthenticationTokenRepository.class);
        final String firstToken = tokens.getToken().getSuccess().getToken();
        final int devices = server.state.devices.size();
        // Clearing sessions ends every session on the server while the SDK still holds its token.
        server.state.sessions.clear();

        // The refusal comes back as the response body, not as a failed result, so its error list
        // is read from the JSON.
        final String refused = sdk.executeBrokerRequest("POST", "notes/a", "{}").getResponse();

        assertEquals("18", new JSONObject(refused).getJSONArray("errorList").getJSONObject(0).getString("code"));
        // The SDK has dropped the token the server no longer accepts.
        assertNull(tokens.getToken().getSuccess());
        // The retry logs in again and succeeds, and the note still holds the n stored by the first
        // request.
        final UseCaseResult<String> again = sdk.executeBrokerRequest("POST", "notes/a", "{}");
        assertEquals(1, new JSONObject(again.getResponse()).getInt("n"));
        // No new device was registered, so the login reused the existing app id.
        assertEquals(devices, server.state.devices.size());
        assertNotEquals(firstToken, tokens.getToken().getSuccess().getToken());
    }

    @Test
    public void aDeviceWhoseAppIdTheBrokerNoLongerKnowsIsInstalledAgain() {
        assertFalse(sdk.executeBrokerRequest("POST", "notes/b", "{}").hasFailed());
        final String firstAppId = sdk.get(GetAppIdJob.class).execute().getSuccess();
        server.state.devices.remove(firstAppId);
        server.state.sessions.clear();
        // This request meets the unknown app id; its result is left unchecked, as only the
        // following request is expected to succeed.
        sdk.executeBrokerRequest("POST", "notes/b", "{}");

        final UseCaseResult<String> result = sdk.executeBrokerRequest("POST", "notes/b", "{}");

        assertFalse(String.valueOf(result.getError()), result.hasFailed());
        final String newAppId = sdk.get(GetAppIdJob.class).execute().getSuccess();
        // The SDK has installed again under a new app id, and the server now knows it.
        assertNotEquals(firstAppId, newAppId);
        assertTrue(server.state.devices.containsKey(newAppId));
    }
}
