/*
 * Drives the Cordova plugin's actions through ExampleApp against the server started by
 * StandInServer, whose state the tests inspect for registered devices and collected log lines.
 * Before each test the app is started and init is sent. ok runs an action with a JSON argument
 * array and returns the string it answered, while call returns the raw PluginResult list for the
 * error case. Broker requests, the reset and the log actions are checked by their effect on the
 * server. The gateway encryption is checked by opening the sent request in the test with the
 * brand's private key.
 */
package com.talrovo.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;
import com.belsavik.encryptme.EncryptMERSA;
import com.talrovo.example.ExampleApp;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import standin.State;

/**
 * The plugin's own actions besides init and onEvent, as JS gets them through the plugin in the
 * example app: the SDK environment, the local environment, the device reset, broker requests,
 * the payment gateway's encryption and the remote log.
 */
@RunWith(RobolectricTestRunner.class)
public class TalrovoActionsTest {


    private ExampleApp app;
    private State server;

    @Before
    public void setUp() throws Exception {
        app = ExampleApp.start();
        server = StandInServer.startOnce().state;
        app.ok("init", ExampleApp.INIT);
    }

    @Test
    public void theSdkEnvironmentIsLiveUntilJsChoosesAnother() throws Exception {
        // With no choice made after init, the environment reports isLive.
        assertTrue(new JSONObject(app.ok("getSdkEnvironment", "[]")).getBoolean("isLive"));

        app.ok("setSdkEnvironmentUAT", "[]");
        // UAT sets exactly one of the three stage flags and leaves isDistributedInternally false,
        // in this field order.
        assertEquals("{\"isUAT\":true,\"isIntegration\":false,\"isLive\":false,\"isDistributedInternally\":false}",
                app.ok("getSdkEnvironment", "[]"));
        app.ok("setSdkEnvironmentIntegration", "[]");
        assertTrue(new JSONObject(app.ok("getSdkEnvironment", "[]")).getBoolean("isIntegration"));
        app.ok("setSdkEnvironmentLive", "[]");
        assertTrue(new JSONObject(app.ok("getSdkEnvironment", "[]")).getBoolean("isLive"));
    }

    @Test
    public void theLocalEnvironmentNamesTheBrandAndTheDevice() throws Exception {
        final JSONObject environment = new JSONObject(app.ok("getLocalEnvironment", "[]"));

        assertEquals("EXAMPLE", environment.getString("brandId"));
        assertEquals("LIVE", environment.getString("buildStage"));
        assertEquals("Android 15", environment.getString("platformName"));
        assertTrue(environment.getString("userAgent").contains("TalroVoSDK/" + environment.getString("sdkVersion")));
    }

    @Test
    public void aBrokerRequestAnswersTheBrokersBodyFromTheDeviceItInstalled() throws Exception {
        // The body is a JSON string inside the argument JSON, hence the doubled escaping. The
        // method is spelled in lower case here and in upper case for the GET, so the action is
        // expected to accept either.
        final JSONObject stored = new JSONObject(app.ok("executeBrokerRequest",
                "[{\"method\":\"post\",\"endpoint\":\"notes/today\",\"body\":\"{\\\"text\\\":\\\"bring a coat\\\"}\"}]"));
        final JSONObject readBack = new JSONObject(app.ok("executeBrokerRequest", "[{\"method\":\"GET\",\"endpoint\":\"notes/today\"}]"));

        assertEquals("bring a coat", readBack.getString("text"));
        assertEquals("SUCCESS", readBack.getString("status"));
        final String appId = readBack.getJSONObject("header").getString("appId");
        // Both calls must carry the same appId, and the server must know that device.
        assertEquals(stored.getJSONObject("header").getString("appId"), appId);
        assertTrue(server.devices.containsKey(appId));
    }

    @Test
    public void aResetDeviceForgetsItsAppId() throws Exception {
        // A broker request comes first, so the local environment has an appId to lose.
        app.ok("executeBrokerRequest", "[{\"method\":\"POST\",\"endpoint\":\"notes/reset\",\"body\":\"{}\"}]");
        assertTrue(new JSONObject(app.ok("getLocalEnvironment", "[]")).has("appId"));

        app.ok("resetDeviceData", "[]");

        assertFalse(new JSONObject(app.ok("getLocalEnvironment", "[]")).has("appId"));
    }

    @Test
    public void aPurchaseRequestOpensAtTheGatewayAndTheGatewaysResponseDecrypts() throws Exception {
        final String request = "{\"amount\":250,\"currency\":\"GBP\"}";
        // The request is 31 bytes of UTF-8; the action answers in base64, decoded here to the raw
        // bytes.
        final byte[] sent = Base64.decode(app.ok("encryptMpgRequest", data(request)), Base64.DEFAULT);

        // The gateway opens it with the private half of the brand's key (RSA block, then AES-CFB
        // with CMAC of length and message) and answers under the request's AES key.
        EncryptMERSA.loadRsaKeyFromByteArray(getClass()
                .getResourceAsStream("/com/talrovo/platform/crypto/EXAMPLE.p.pk8").readAllBytes()).rsa(sent, 0);
        // After rsa(sent, 0), the test takes bytes 1 to 32 as the AES key and decrypts from offset
        // 33 in (sent.length - 33) / 16 blocks of 16 bytes; a false result from the CMAC check
        // fails the test.
        final EncryptME aes = EncryptMEFactory.getEncryptME(false);
        aes.aesInit(Arrays.copyOfRange(sent, 1, 33), null);
        assertTrue(aes.aesCFBWithCMAC(false, sent, 33, (sent.length - 33) / 16));
        // The plaintext at offset 33 holds a big-endian 4-byte length, 31 here, followed by the
        // request from offset 37.
        assertEquals(request, new String(sent, 37, ByteBuffer.wrap(sent, 33, 4).getInt(), StandardCharsets.UTF_8));
        final byte[] reply = "{\"status\":\"APPROVED\"}".getBytes(StandardCharsets.UTF_8);
        // The reply is framed the same way, as a 4-byte length of 21 plus the 21 bytes, 25 in all,
        // and encrypted in place with the same AES instance.
        final byte[] sealed = ByteBuffer.allocate(4 + reply.length).putInt(reply.length).put(reply).array();
        aes.aesCFB(true, sealed, 0, sealed.length);

        assertEquals("{\"status\":\"APPROVED\"}", app.ok("decryptMpgResponse", data(Base64.encodeToString(sealed, Base64.NO_WRAP))));
        // A base64 value that was not encrypted under the request's key must come back as an ERROR
        // result rather than as text.
        final PluginResult notUnderTheKey = app.call("decryptMpgResponse", data("bm90IGVuY3J5cHRlZA==")).get(0);
        assertEquals(PluginResult.Status.ERROR.ordinal(), notUnderTheKey.getStatus());
    }

    @Test
    public void logSendsTheErrorWithTheAppsInfoToTheLogCollector() throws Exception {
        // The second argument maps platforms to log tokens; Android is expected to use the android
        // entry, so the line is looked up under log-token-1.
        app.ok("log", "[{\"error\":\"ticket screen blank\"},{\"android\":\"log-token-1\",\"ios\":\"other\"}]");

        final JSONObject line = new JSONObject(logLine("log-token-1"));
        assertEquals("ticket screen blank", line.getString("message"));
        assertTrue(line.getBoolean("sdk"));
        assertEquals("EXAMPLE", line.getString("brandId"));
        assertEquals("Android 15", line.getString("platform"));
    }

    @Test
    public void logSdkErrorSendsTheErrorAsGivenToTheLogCollector() throws Exception {
        app.ok("logSdkError", "[{\"domain\":\"wallet\",\"code\":7},{\"android\":\"log-token-2\"}]");

        // Unlike log, the error object must reach the collector unchanged, with no app fields
        // added.
        assertEquals("{\"domain\":\"wallet\",\"code\":7}", logLine("log-token-2"));
    }

    private static String data(String data) throws Exception {
        // Wraps the string as a one-element array holding an object with a data field, the
        // argument shape the gateway actions take.
        return new JSONArray().put(new JSONObject().put("data", data)).toString();
    }

    /** The one line that reached the stand-in's log collector under the token, once it has. */
    private String logLine(String token) throws InterruptedException {
        // Polls up to 600 times with 50 ms sleeps, about 30 seconds, and stops as soon as a line
        // appears.
        for (int attempt = 0; attempt < 600 && server.logLines(token).isEmpty(); attempt++) {
            Thread.sleep(50);
        }
        final List<String> lines = server.logLines(token);
        // Exactly one line must have arrived; the list itself is the failure message if not.
        assertEquals(lines.toString(), 1, lines.size());
        return lines.get(0);
    }
}
