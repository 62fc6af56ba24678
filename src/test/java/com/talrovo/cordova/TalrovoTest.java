package com.talrovo.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;
import com.talrovo.example.ExampleActivity;
import com.talrovo.example.ExampleApp;
import com.talrovo.utils.FletchersChecksum;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The plugin as Cordova creates and calls it in the example app (its PluginManager, the stand-in
 * server and the example brand's assets): init with and without the older app's data, the
 * event subscriptions, and the storage actions with their error.
 */
@RunWith(RobolectricTestRunner.class)
public class TalrovoTest {

    private static final String INIT = "[{\"brandId\":\"EXAMPLE\",\"stage\":\"uat\",\"colorPrimary\":\"#0B5394\","
            + "\"colorSecondary\":\"#F1C232\",\"colorText\":\"#FFFFFF\"}]";
    private static final String OLDER_APP_FILES = "uat.EXAMPLE.";

    @Test
    public void initWithoutTheOlderAppsDataAnswersNoMigration() throws Exception {
        assertEquals("{}", ok(ExampleApp.start(), "init", INIT));
    }

    @Test
    public void initMovesTheOlderAppsDataIntoTheSdkAndAnswersWhatItMoved() throws Exception {
        final ExampleApp app = ExampleApp.start();
        writeOlderAppFile(app.activity, "deviceAccount", "{\"appId\":\"older-app-7\",\"password\":\"s3cret\"}", false);
        writeOlderAppFile(app.activity, "userAccount", "{\"username\":\"rider@example.com\",\"accountId\":\"acc-42\"}", false);
        writeOlderAppFile(app.activity, "recentTrips", "[{\"from\":1,\"to\":3}]", false);

        final JSONObject migration = new JSONObject(ok(app, "init", INIT)).getJSONObject("migration");

        assertTrue(migration.getBoolean("success"));
        assertEquals("older-app-7", migration.getString("appId"));
        assertEquals("acc-42", migration.getString("accountId"));
        assertEquals("older-app-7", new JSONObject(ok(app, "getLocalEnvironment", "[]")).getString("appId"));
        assertEquals("rider@example.com", new JSONObject(ok(app, "accountLoginStatus", "[{}]"))
                .getJSONObject("userAccount").getString("username"));
        assertEquals("[{\"from\":1,\"to\":3}]", storedValue(app, "recentTrips"));
        assertEquals("[]", olderAppFiles(app.activity).toString());
    }

    @Test
    public void anOlderAppFileThatFailsItsChecksumIsAnsweredAsAFailedMigrationAndCleared() throws Exception {
        final ExampleApp app = ExampleApp.start();
        writeOlderAppFile(app.activity, "deviceAccount", "{\"appId\":\"older-app-8\",\"password\":\"s3cret\"}", true);
        writeOlderAppFile(app.activity, "favouriteTrips", "[]", false);

        final JSONObject migration = new JSONObject(ok(app, "init", INIT)).getJSONObject("migration");

        assertFalse(migration.getBoolean("success"));
        assertEquals("R chk3", migration.getString("error"));
        assertEquals("[]", olderAppFiles(app.activity).toString());
        // The SDK is built without the older app's data, and a later launch does not migrate.
        assertFalse(ok(app, "getLocalEnvironment", "[]").contains("older-app-8"));
    }

    @Test
    public void aSecondOnEventTakesTheEventsAwayFromTheFirstCallback() throws Exception {
        final ExampleApp app = ExampleApp.start();
        ok(app, "init", INIT);
        app.activity.getPluginManager().exec("Talrovo", "onEvent", "firstEvents", "[]");
        app.activity.getPluginManager().exec("Talrovo", "onEvent", "secondEvents", "[]");
        app.takeOtherAnswers();

        ok(app, "walletSync", "[]");

        final List<String> first = new ArrayList<>();
        final List<String> second = new ArrayList<>();
        for (ExampleActivity.Answer answer : app.takeOtherAnswers()) {
            assertTrue(answer.result.getKeepCallback());
            final String type = new JSONObject(answer.result.getMessage()).getString("type");
            (answer.callbackId.equals("firstEvents") ? first : second).add(type);
        }
        assertEquals("[]", first.toString());
        assertEquals("[walletsync]", second.toString());
    }

    @Test
    public void storedDataIsReadBackUntilDeletedThenTheSdkErrorReachesJsMapped() throws Exception {
        final ExampleApp app = ExampleApp.start();
        ok(app, "init", INIT);
        final String key = "[{\"key\":\"onboardingsSeen\"}]";

        ok(app, "storageSaveData", "[{\"key\":\"onboardingsSeen\",\"data\":\"[\\\"tickets\\\"]\"}]");
        assertEquals("[\"tickets\"]", ok(app, "storageGetData", key));
        ok(app, "storageDeleteData", key);
        final PluginResult missing = app.call("storageGetData", key).get(0);

        assertEquals(PluginResult.Status.ERROR.ordinal(), missing.getStatus());
        final JSONObject error = new JSONObject(missing.getMessage());
        assertEquals("storage", error.getString("domain"));
        assertEquals(103, error.getInt("code"));
        assertEquals("No data found for the given key", error.getString("description"));
        assertEquals("storage (103): No data found for the given key", error.getString("fullDescription"));
        assertFalse(error.getBoolean("isNetworkConnectivityError"));
        assertFalse(error.has("underlyingError"));
    }

    /** Runs the action and returns its one success message. */
    private static String ok(ExampleApp app, String action, String args) throws Exception {
        final List<PluginResult> results = app.call(action, args);
        assertEquals(action + " answered " + results, 1, results.size());
        assertEquals(results.get(0).getMessage(), PluginResult.Status.OK.ordinal(), results.get(0).getStatus());
        final PluginResult result = results.get(0);
        return result.getStrMessage() != null ? result.getStrMessage() : result.getMessage();
    }

    /** The migrated value, once init's save of it has finished. */
    private static String storedValue(ExampleApp app, String key) throws Exception {
        final String args = new JSONArray().put(new JSONObject().put("key", key)).toString();
        for (int attempt = 0; attempt < 50; attempt++) {
            final PluginResult result = app.call("storageGetData", args).get(0);
            if (result.getStatus() == PluginResult.Status.OK.ordinal()) {
                return result.getStrMessage();
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static List<String> olderAppFiles(Context context) {
        final List<String> files = new ArrayList<>();
        for (String file : context.fileList()) {
            if (file.startsWith(OLDER_APP_FILES)) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Writes a file as the older app did (the layout FileHandlingV3 reads): version 3, an empty
     * field, the AES key, another empty field, the checksum's low byte, the encrypted message and
     * the checksum's high byte. The message holds its length, the device environment and the
     * text, each with its length. A corrupt file has one encrypted byte changed after the checksum.
     */
    private static void writeOlderAppFile(Context context, String item, String text, boolean corrupt) throws Exception {
        final byte[] environment = "BAndroid".getBytes(StandardCharsets.US_ASCII);
        final byte[] data = text.getBytes(StandardCharsets.UTF_8);
        final ByteArrayOutputStream message = new ByteArrayOutputStream();
        message.write(environment.length >> 8);
        message.write(environment.length);
        message.write(environment);
        message.write(data.length >> 16);
        message.write(data.length >> 8);
        message.write(data.length);
        message.write(data);
        final byte[] content = ByteBuffer.allocate(4 + message.size()).putInt(message.size())
                .put(message.toByteArray()).array();

        final byte[] key = new byte[32];
        Arrays.fill(key, (byte) item.length());
        final EncryptME aes = EncryptMEFactory.getEncryptME(false);
        aes.aesInit(key, null);
        aes.aesCFB(true, content, 0, content.length);
        final byte[] checksum = FletchersChecksum.checksum(content);
        if (corrupt) {
            content[content.length / 2] ^= 1;
        }

        try (OutputStream out = context.openFileOutput(OLDER_APP_FILES + item, Context.MODE_PRIVATE)) {
            out.write(new byte[]{0, 3, 0});
            out.write(key);
            out.write(new byte[]{0, checksum[1]});
            out.write(content);
            out.write(checksum[0]);
        }
    }
}
