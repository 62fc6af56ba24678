/*
 * Each test starts a fresh ExampleApp and runs init, then drives the storage actions as JS would,
 * each argument being a JSON array string that holds one object. One test saves a value under a
 * key, reads it back and deletes it, then reads the deleted key again and checks the error object
 * that reaches JS; the other checks that an empty key is refused.
 */
package com.talrovo.cordova.usecases.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.talrovo.example.ExampleApp;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The storage actions as JS gets them through the plugin in the example app: the app's own data
 * kept in the SDK's storage by key, and the SDK's errors mapped for JS.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageUseCasesTest {

    /**
     * Argument array for the get and delete actions, naming only the key that the first test saves
     * under.
     */
    private static final String KEY = "[{\"key\":\"onboardingsSeen\"}]";

    private ExampleApp app;

    @Before
    public void setUp() throws Exception {
        app = ExampleApp.start();
        app.ok("init", ExampleApp.INIT);
    }

    @Test
    public void storedDataIsReadBackUntilDeletedThenTheSdkErrorReachesJsMapped() throws Exception {
        // The data is itself JSON text, escaped inside the argument JSON, and the get action
        // answers it back unchanged.
        app.ok("storageSaveData", "[{\"key\":\"onboardingsSeen\",\"data\":\"[\\\"tickets\\\"]\"}]");
        assertEquals("[\"tickets\"]", app.ok("storageGetData", KEY));
        app.ok("storageDeleteData", KEY);

        final JSONObject error = error("storageGetData", KEY);
        assertEquals("storage", error.getString("domain"));
        assertEquals(103, error.getInt("code"));
        assertEquals("No data found for the given key", error.getString("description"));
        // fullDescription joins the other fields as "domain (code): description".
        assertEquals("storage (103): No data found for the given key", error.getString("fullDescription"));
        assertFalse(error.getBoolean("isNetworkConnectivityError"));
        assertFalse(error.has("underlyingError"));
    }

    @Test
    public void dataIsNotSavedWithoutAKey() throws Exception {
        // An empty key makes the save fail with code 136.
        assertEquals(136, error("storageSaveData", "[{\"key\":\"\",\"data\":\"x\"}]").getInt("code"));
    }

    private JSONObject error(String action, String args) throws Exception {
        // Only the first answer of the call is checked, and its int status is compared with the
        // ERROR ordinal before the message is parsed as the error object.
        final PluginResult result = app.call(action, args).get(0);
        assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
        return new JSONObject(result.getMessage());
    }
}
