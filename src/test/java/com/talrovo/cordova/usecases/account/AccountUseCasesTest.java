package com.talrovo.cordova.usecases.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The account actions as JS calls them through the plugin's router, against an SDK built from
 * the example configuration and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountUseCasesTest {

    private static final String PASSWORD = "correct horse";

    private final BlockingQueue<PluginResult> results = new LinkedBlockingQueue<>();
    private AccountUseCases router;

    @Before
    public void setUp() throws Exception {
        StandInServer.startOnce();
        final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final AndroidTalroVoSdk sdk = AndroidTalroVoSdk.builder(false)
                .application(activity.getApplication())
                .configuration(activity.getAssets()
                        .open("public/assets/configuration/uat.EXAMPLE.config.justrideconfig"))
                .build();
        router = new AccountUseCases(new UseCaseExecutor(new CordovaInterfaceImpl(activity)), sdk,
                new JsonConverter());
    }

    @Test
    public void aWrongPasswordReachesJsAsTheLoginErrorAndItsBrokerCause() throws Exception {
        final JSONObject credentials = new JSONObject()
                .put("username", UUID.randomUUID() + "@example.com").put("password", PASSWORD);
        ok("accountCreate", credentials);
        ok("accountLogout", null);

        final PluginResult refused = run("accountLogin",
                new JSONObject(credentials.toString()).put("password", "wrong password").put("deviceChange", false));
        assertEquals(PluginResult.Status.ERROR.ordinal(), refused.getStatus());
        final JSONObject error = new JSONObject(refused.getMessage());
        assertEquals(105, error.getInt("code"));
        assertEquals("account.login", error.getString("domain"));
        assertEquals("Username or password is invalid.", error.getString("description"));
        assertFalse(error.getBoolean("isNetworkConnectivityError"));
        assertEquals("UserServiceError", error.getJSONObject("underlyingError").getString("domain"));
        assertEquals(11, error.getJSONObject("underlyingError").getInt("code"));
        assertFalse(new JSONObject(ok("accountLoginStatus", null)).getBoolean("loggedIn"));

        final JSONObject login = new JSONObject(ok("accountLogin", credentials.put("deviceChange", false)));
        assertEquals("SUCCESS", login.getString("loginResult"));
        final JSONObject status = new JSONObject(ok("accountLoginStatus", null));
        assertTrue(status.getBoolean("loggedIn"));
        assertEquals(credentials.getString("username"), status.getJSONObject("userAccount").getString("username"));
    }

    @Test
    public void anEntitlementThatJsGotBackIsCancelledWithThatJson() throws Exception {
        ok("accountCreate", new JSONObject()
                .put("username", UUID.randomUUID() + "@example.com").put("password", PASSWORD));
        final JSONArray restrictions = new JSONArray(ok("getAvailableProductRestrictions", null));
        JSONObject student = null;
        for (int i = 0; i < restrictions.length(); i++) {
            if ("student".equals(restrictions.getJSONObject(i).getString("name"))) {
                student = restrictions.getJSONObject(i);
            }
        }

        final JSONObject created = new JSONObject(
                ok("createEntitlement", new JSONObject().put("productRestriction", student)));
        assertEquals("ACTIVE", created.getString("status"));
        final JSONObject cancelled = new JSONObject(
                ok("cancelEntitlement", new JSONObject().put("entitlement", created)));
        assertEquals(created.getInt("entitlementId"), cancelled.getInt("entitlementId"));
        assertEquals("CANCELLED", cancelled.getString("status"));
        assertFalse(cancelled.getBoolean("enabled"));

        final JSONArray entitlements = new JSONArray(ok("getAccountEntitlements", null));
        assertEquals(1, entitlements.length());
        assertEquals("CANCELLED", entitlements.getJSONObject(0).getString("status"));
    }

    /** Runs the action and returns its success message. */
    private String ok(String action, JSONObject argument) throws Exception {
        final PluginResult result = run(action, argument);
        assertEquals(result.getMessage(), PluginResult.Status.OK.ordinal(), result.getStatus());
        return result.getMessage();
    }

    private PluginResult run(String action, JSONObject argument) throws Exception {
        final CallbackContext callbackContext = new CallbackContext(action, null) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                results.add(pluginResult);
            }
        };
        router.getUseCase(action, new JSONArray().put(argument == null ? new JSONObject() : argument),
                callbackContext).execute();
        final PluginResult result = results.poll(60, TimeUnit.SECONDS);
        assertTrue("no answer to " + action, result != null);
        return result;
    }
}
