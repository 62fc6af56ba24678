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

import java.util.List;

/**
 * The storage actions as JS gets them through the plugin in the example app: the app's own data
 * kept in the SDK's storage by key, and the SDK's errors mapped for JS.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageUseCasesTest {

    private static final String INIT = "[{\"brandId\":\"EXAMPLE\",\"stage\":\"uat\",\"colorPrimary\":\"#0B5394\","
            + "\"colorSecondary\":\"#F1C232\",\"colorText\":\"#FFFFFF\"}]";
    private static final String KEY = "[{\"key\":\"onboardingsSeen\"}]";

    private ExampleApp app;

    @Before
    public void setUp() throws Exception {
        app = ExampleApp.start();
        ok("init", INIT);
    }

    @Test
    public void storedDataIsReadBackUntilDeletedThenTheSdkErrorReachesJsMapped() throws Exception {
        ok("storageSaveData", "[{\"key\":\"onboardingsSeen\",\"data\":\"[\\\"tickets\\\"]\"}]");
        assertEquals("[\"tickets\"]", ok("storageGetData", KEY));
        ok("storageDeleteData", KEY);

        final JSONObject error = error("storageGetData", KEY);
        assertEquals("storage", error.getString("domain"));
        assertEquals(103, error.getInt("code"));
        assertEquals("No data found for the given key", error.getString("description"));
        assertEquals("storage (103): No data found for the given key", error.getString("fullDescription"));
        assertFalse(error.getBoolean("isNetworkConnectivityError"));
        assertFalse(error.has("underlyingError"));
    }

    @Test
    public void dataIsNotSavedWithoutAKey() throws Exception {
        assertEquals(136, error("storageSaveData", "[{\"key\":\"\",\"data\":\"x\"}]").getInt("code"));
    }

    private JSONObject error(String action, String args) throws Exception {
        final PluginResult result = app.call(action, args).get(0);
        assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
        return new JSONObject(result.getMessage());
    }

    /** Runs the action and returns its one success message. */
    private String ok(String action, String args) throws Exception {
        final List<PluginResult> results = app.call(action, args);
        assertEquals(action + " answered " + results, 1, results.size());
        final PluginResult result = results.get(0);
        assertEquals(result.getMessage(), PluginResult.Status.OK.ordinal(), result.getStatus());
        return result.getStrMessage() != null ? result.getStrMessage() : result.getMessage();
    }
}
