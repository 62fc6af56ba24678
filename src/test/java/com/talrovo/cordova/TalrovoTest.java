/*
 * Drives the Talrovo Cordova plugin through the example app's activity under Robolectric and
 * checks the answers JS would get. The migration tests first write files in the older app's
 * encrypted layout. They then check init's "migration" answer, the SDK's environment, login and
 * storage, and that every older-app file is gone. Other tests check that a second onEvent callback
 * takes over the events, that a repeated init builds a fresh SDK only for the Headless brand, and
 * how the location prompt behaves at start. The server state from StandInServer.startOnce is
 * shared with the test that registers the older device and session.
 */
package com.talrovo.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;
import com.talrovo.example.ExampleActivity;
import com.talrovo.example.ExampleApp;
import com.talrovo.utils.FletchersChecksum;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import standin.State;

/**
 * The plugin as Cordova creates and calls it in the example app (its PluginManager, the stand-in
 * server and the example brand's assets): init with and without the older app's data, the
 * event subscriptions, the headless brand's fresh SDK and the location prompt at the plugin's start.
 */
@RunWith(RobolectricTestRunner.class)
public class TalrovoTest {

    /**
     * Prefix of the older app's files in the app's private files folder: writeOlderAppFile puts it
     * on each file's name and olderAppFiles filters by it.
     */
    private static final String OLDER_APP_FILES = "uat.EXAMPLE.";

    @Test
    public void initWithoutTheOlderAppsDataAnswersNoMigration() throws Exception {
        // With no older-app files present, init answers an empty object, so JS finds no
        // "migration" key.
        assertEquals("{}", ExampleApp.start().ok("init", ExampleApp.INIT));
    }

    @Test
    public void initMovesTheOlderAppsDataIntoTheSdkAndAnswersWhatItMoved() throws Exception {
        final ExampleApp app = ExampleApp.start();
        // The server knows the older app's device and its user's session, as the older app left them.
        final State server = StandInServer.startOnce().state;
        // The device's id and password must match the deviceAccount file written below for the
        // migrated device to be accepted.
        server.devices.put("older-app-7", "s3cret");
        // The session's token and expiry go into the authenticationToken file, so the migrated
        // login holds a session the server knows.
        final State.Session session = server.newSession("older-app-7", "acc-42");
        writeOlderAppFile(app.activity, "deviceAccount", "{\"appId\":\"older-app-7\",\"password\":\"s3cret\"}", false);
        writeOlderAppFile(app.activity, "userAccount", "{\"username\":\"rider@example.com\",\"accountId\":\"acc-42\"}", false);
        writeOlderAppFile(app.activity, "authenticationToken",
                new JSONObject().put("token", session.token).put("expiry", session.expiry).toString(), false);
        // recentTrips is not account data: it should reach the SDK's storage under the same key
        // with its text unchanged.
        writeOlderAppFile(app.activity, "recentTrips", "[{\"from\":1,\"to\":3}]", false);

        final JSONObject migration = new JSONObject(app.ok("init", ExampleApp.INIT)).getJSONObject("migration");

        assertTrue(migration.getBoolean("success"));
        assertEquals("older-app-7", migration.getString("appId"));
        assertEquals("acc-42", migration.getString("accountId"));
        // getLocalEnvironment and accountLoginStatus show that the SDK itself now runs as the
        // older device and user, not only that init said so.
        assertEquals("older-app-7", new JSONObject(app.ok("getLocalEnvironment", "[]")).getString("appId"));
        assertEquals("rider@example.com", new JSONObject(app.ok("accountLoginStatus", "[{}]"))
                .getJSONObject("userAccount").getString("username"));
        // storedValue polls, because the save of migrated values can end after init has answered.
        assertEquals("[{\"from\":1,\"to\":3}]", storedValue(app, "recentTrips"));
        // After a successful migration no file with the older app's prefix is left.
        assertEquals("[]", olderAppFiles(app.activity).toString());
    }

    @Test
    public void anOlderAppFileThatFailsItsChecksumIsAnsweredAsAFailedMigrationAndCleared() throws Exception {
        final ExampleApp app = ExampleApp.start();
        // Passing true changes one encrypted byte after the checksum was taken, so only this file
        // fails its check; favouriteTrips is intact but must still be deleted.
        writeOlderAppFile(app.activity, "deviceAccount", "{\"appId\":\"older-app-8\",\"password\":\"s3cret\"}", true);
        writeOlderAppFile(app.activity, "favouriteTrips", "[]", false);

        final JSONObject migration = new JSONObject(app.ok("init", ExampleApp.INIT)).getJSONObject("migration");

        assertFalse(migration.getBoolean("success"));
        // The failure text is compared exactly as the plugin passes it on to JS.
        assertEquals("R chk3", migration.getString("error"));
        assertEquals("[]", olderAppFiles(app.activity).toString());
        // The SDK is built without the older app's data, and a later launch does not migrate.
        assertFalse(app.ok("getLocalEnvironment", "[]").contains("older-app-8"));
    }

    @Test
    public void aSecondOnEventTakesTheEventsAwayFromTheFirstCallback() throws Exception {
        final ExampleApp app = ExampleApp.start();
        app.ok("init", ExampleApp.INIT);
        // Each exec uses its own callback id, so the loop below can sort the event answers by id.
        app.activity.getPluginManager().exec("Talrovo", "onEvent", "firstEvents", "[]");
        app.activity.getPluginManager().exec("Talrovo", "onEvent", "secondEvents", "[]");
        // Takes the answers collected so far, so the loop below sees only those that walletSync
        // caused.
        app.takeOtherAnswers();

        app.ok("walletSync", "[]");

        final List<String> first = new ArrayList<>();
        final List<String> second = new ArrayList<>();
        for (ExampleActivity.Answer answer : app.takeOtherAnswers()) {
            // An event answer keeps its callback open so that later events can follow on it.
            assertTrue(answer.result.getKeepCallback());
            final String type = new JSONObject(answer.result.getMessage()).getString("type");
            (answer.callbackId.equals("firstEvents") ? first : second).add(type);
        }
        assertEquals("[]", first.toString());
        // The walletsync event reaches only the newer callback; the first callback gets nothing.
        assertEquals("[walletsync]", second.toString());
    }

    @Test
    public void aRepeatedInitKeepsItsSdkUnlessTheAppIsHeadless() throws Exception {
        final ExampleApp app = ExampleApp.start();
        app.ok("init", ExampleApp.INIT);
        // The UAT switch takes effect only in an SDK built after it: the repeated init below keeps
        // the LIVE SDK.
        app.ok("setSdkEnvironmentUAT", "[]");
        app.ok("init", ExampleApp.INIT);
        assertEquals("LIVE", new JSONObject(app.ok("getLocalEnvironment", "[]")).getString("buildStage"));

        final CordovaPlugin plugin = app.activity.getPluginManager().getPlugin("Talrovo");
        // Setting the preference on the plugin's web view makes the next init see the Headless
        // brand without restarting the app.
        plugin.webView.getPreferences().set("TALROVO_BRAND_ID", "Headless");
        app.ok("init", ExampleApp.INIT);

        // The Headless init built a fresh SDK, which picks up the UAT stage set earlier.
        assertEquals("UAT", new JSONObject(app.ok("getLocalEnvironment", "[]")).getString("buildStage"));
    }

    @Test
    public void thePluginsStartAsksForTheLocationTheManifestDeclares() throws Exception {
        final ExampleApp app = ExampleApp.start();

        app.ok("init", ExampleApp.INIT);

        // Robolectric records the activity's last permission request; both location permissions
        // are asked for in one request, coarse first.
        final ShadowActivity.PermissionsRequest request = shadowOf(app.activity).getLastRequestedPermission();
        assertEquals("[" + Manifest.permission.ACCESS_COARSE_LOCATION + ", " + Manifest.permission.ACCESS_FINE_LOCATION + "]",
                Arrays.toString(request.requestedPermissions));
    }

    @Test
    public void aDenialInTheLocationPromptIsKeptSoALaterLaunchAsksNothing() throws Exception {
        final ExampleApp app = ExampleApp.start();
        // When a rationale is due for fine location, the plugin first shows a dialog; the next
        // lines press its negative button.
        shadowOf(app.activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        app.ok("init", ExampleApp.INIT);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the click's posted work on the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app.activity).getLastRequestedPermission());

        // Without the kept denial, this launch would ask straight away.
        shadowOf(app.activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        // A new start acts as a later launch: with the rationale now false it would ask at once,
        // unless it honours the kept denial.
        final ExampleApp later = ExampleApp.start();
        later.ok("init", ExampleApp.INIT);

        assertNull(shadowOf(later.activity).getLastRequestedPermission());
    }

    /** The migrated value, once init's save of it has finished. */
    private static String storedValue(ExampleApp app, String key) throws Exception {
        // The one argument is {"key": key}.
        final String args = new JSONArray().put(new JSONObject().put("key", key)).toString();
        // Up to 300 tries 100 ms apart, about 30 seconds, while storageGetData answers with a
        // non-OK status.
        for (int attempt = 0; attempt < 300; attempt++) {
            final PluginResult result = app.call("storageGetData", args).get(0);
            // getStatus returns an int, hence the comparison with the enum's ordinal.
            if (result.getStatus() == PluginResult.Status.OK.ordinal()) {
                return result.getStrMessage();
            }
            Thread.sleep(100);
        }
        // Null if the value never appeared, so the caller's assertEquals fails.
        return null;
    }

    private static List<String> olderAppFiles(Context context) {
        final List<String> files = new ArrayList<>();
        // Context.fileList names only the files in the app's private files folder.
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
        // ByteArrayOutputStream.write(int) keeps the low 8 bits, so the shifts write big-endian
        // bytes: "BAndroid" is 8 bytes, giving 00 08.
        message.write(environment.length >> 8);
        message.write(environment.length);
        message.write(environment);
        // Three length bytes: for the 20-byte text "[{\"from\":1,\"to\":3}]" this writes 00 00 14.
        message.write(data.length >> 16);
        message.write(data.length >> 8);
        message.write(data.length);
        message.write(data);
        // A 4-byte big-endian length of the message comes first. For the text "[]" the message is
        // 2+8+3+2 = 15 bytes, so content is 00 00 00 0F plus those 15 bytes.
        final byte[] content = ByteBuffer.allocate(4 + message.size()).putInt(message.size())
                .put(message.toByteArray()).array();

        // Each of the 32 key bytes is the item name's length, for example 13 for "deviceAccount";
        // the key is written into the file for the reader.
        final byte[] key = new byte[32];
        Arrays.fill(key, (byte) item.length());
        final EncryptME aes = EncryptMEFactory.getEncryptME(false);
        aes.aesInit(key, null);
        aes.aesCFB(true, content, 0, content.length);
        // The checksum is taken over the encrypted bytes, after aesCFB has run on content.
        final byte[] checksum = FletchersChecksum.checksum(content);
        if (corrupt) {
            // Flipping the lowest bit of the middle byte after the checksum makes the stored
            // checksum disagree with the data.
            content[content.length / 2] ^= 1;
        }

        // MODE_PRIVATE creates the file in the app's private folder or replaces an existing one.
        try (OutputStream out = context.openFileOutput(OLDER_APP_FILES + item, Context.MODE_PRIVATE)) {
            out.write(new byte[]{0, 3, 0});
            out.write(key);
            out.write(new byte[]{0, checksum[1]});
            out.write(content);
            out.write(checksum[0]);
        }
    }
}
