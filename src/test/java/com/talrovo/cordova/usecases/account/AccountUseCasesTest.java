/*
 * Runs each account action through ExampleApp against the shared test server and checks the JSON
 * that JS receives. The ok and error helpers require the answer's status and return its message.
 * setUp starts and inits the app with no user logged in and picks a random username, so
 * credentials and login build arguments for a new account in every test. Error answers are read as
 * objects with domain, code and descriptions and compared with the SDK's error constants. Some
 * tests read or remove sessions directly in the server state from StandInServer.startOnce. The
 * event helper reads the onEvent answers that takeOtherAnswers hands over.
 */
package com.talrovo.cordova.usecases.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.error.account.LoginError;
import com.talrovo.example.ExampleActivity;
import com.talrovo.example.ExampleApp;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.StandInServer;

/**
 * The account actions as JS calls them through the plugin in the example app, against the
 * stand-in server: logins and their errors as JS gets them, account creation and logout, the
 * passwords, the entitlement lifecycle, history, the rewards magic link and the account events.
 * Each test works with accounts of its own, as the server keeps them across tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountUseCasesTest {

    /**
     * Every test account is created with this password; login(PASSWORD) works only while it is
     * unchanged.
     */
    private static final String PASSWORD = "correct horse";

    private ExampleApp app;
    /**
     * A random address for each test, because the server keeps accounts that earlier tests
     * created.
     */
    private String username;

    @Before
    public void setUp() throws Exception {
        app = ExampleApp.start();
        ok("init", ExampleApp.INIT);
        username = UUID.randomUUID() + "@example.com";
    }

    @Test
    public void theLoginStatusFollowsAccountCreationAndLogout() throws Exception {
        // A freshly initialised app has no user logged in.
        assertFalse(json(ok("accountLoginStatus", "[]")).getBoolean("loggedIn"));

        // accountCreate also logs the new user in, and the login status's userAccount is the
        // created object, field for field.
        final JSONObject created = json(ok("accountCreate", credentials(PASSWORD)));
        assertEquals(username, created.getString("username"));
        final JSONObject status = json(ok("accountLoginStatus", "[]"));
        assertTrue(status.getBoolean("loggedIn"));
        assertEquals(created.toString(), status.getJSONObject("userAccount").toString());

        ok("accountLogout", "[]");
        assertFalse(json(ok("accountLoginStatus", "[]")).getBoolean("loggedIn"));
        // A logout with no user logged in is refused with the account domain's not-logged-in code.
        final JSONObject notLoggedIn = json(error("accountLogout", "[]"));
        assertEquals(AccountError.DOMAIN_ACCOUNT, notLoggedIn.getString("domain"));
        assertEquals((int) AccountError.CODE_NOT_LOGGED_IN, notLoggedIn.getInt("code"));
    }

    @Test
    public void aWrongPasswordReachesJsAsTheLoginErrorAndItsBrokerCause() throws Exception {
        ok("accountCreate", credentials(PASSWORD));
        ok("accountLogout", "[]");

        // A wrong password is refused with the login domain's code and text, and the server's
        // user-service error is nested as underlyingError.
        final JSONObject refused = json(error("accountLogin", login("wrong password")));
        assertEquals((int) LoginError.CODE_USERNAME_OR_PASSWORD_INVALID, refused.getInt("code"));
        assertEquals(LoginError.DOMAIN_ACCOUNT_LOGIN, refused.getString("domain"));
        assertEquals("Username or password is invalid.", refused.getString("description"));
        assertFalse(refused.getBoolean("isNetworkConnectivityError"));
        assertEquals("UserServiceError", refused.getJSONObject("underlyingError").getString("domain"));
        assertEquals(11, refused.getJSONObject("underlyingError").getInt("code"));
        // The full description tells the whole chain, each cause on its own line.
        assertTrue(refused.getString("fullDescription"), refused.getString("fullDescription").startsWith(
                LoginError.DOMAIN_ACCOUNT_LOGIN + " (105): Username or password is invalid.\ncaused by UserServiceError (11): "));
        // Each level of the chain formats itself as "domain (code): description".
        assertTrue(refused.getJSONObject("underlyingError").getString("fullDescription").startsWith("UserServiceError (11): "));
        // A refused login leaves nobody logged in.
        assertFalse(json(ok("accountLoginStatus", "[]")).getBoolean("loggedIn"));
        // credentials has no deviceChange field, so accountLogin cannot read its arguments and
        // answers the bare JSON string ERROR_READING_JSON instead of an error object.
        assertEquals("\"ERROR_READING_JSON\"", error("accountLogin", credentials(PASSWORD)));

        final JSONObject login = json(ok("accountLogin", login(PASSWORD)));
        assertEquals("SUCCESS", login.getString("loginResult"));
        final JSONObject status = json(ok("accountLoginStatus", "[]"));
        assertTrue(status.getBoolean("loggedIn"));
        assertEquals(username, status.getJSONObject("userAccount").getString("username"));
    }

    @Test
    public void aSignInServiceTokenLogsItsUserInAndAForgedOneIsRefused() throws Exception {
        // The expiry is in seconds since the epoch, 600 s ahead.
        final String token = externalToken(username, System.currentTimeMillis() / 1000 + 600);

        // The signature's first character carries only signature bits, so another one forges it.
        final int signature = token.lastIndexOf('.') + 1;
        final String forgedToken = token.substring(0, signature) + (token.charAt(signature) == 'A' ? 'B' : 'A')
                + token.substring(signature + 1);
        // A token whose signature does not verify is refused with CODE_FAILED_VERIFYING_SIGNATURE,
        // and nobody is logged in.
        final JSONObject forged = json(error("accountLoginWithExternalToken", externalLogin(forgedToken)));
        assertEquals((int) LoginError.CODE_FAILED_VERIFYING_SIGNATURE, forged.getInt("code"));
        assertFalse(json(ok("accountLoginStatus", "[]")).getBoolean("loggedIn"));

        // No accountCreate ran for this username, yet the genuine token logs in the user named in
        // its payload.
        final JSONObject login = json(ok("accountLoginWithExternalToken", externalLogin(token)));
        assertEquals("SUCCESS", login.getString("loginResult"));
        assertEquals(username, login.getJSONObject("userAccount").getString("username"));
        assertEquals(username, json(ok("accountLoginStatus", "[]")).getJSONObject("userAccount").getString("username"));
    }

    @Test
    public void aPasswordChangeNeedsTheOldPasswordAndTheNewOneLogsIn() throws Exception {
        ok("accountCreate", credentials(PASSWORD));

        // With a wrong old password the change is refused and the old password stays valid.
        final JSONObject noMatch = json(error("accountChangePassword",
                "[{\"oldPassword\":\"wrong password\",\"newPassword\":\"new password\"}]"));
        assertEquals((int) AccountError.CODE_OLD_PASSWORD_DOES_NOT_MATCH, noMatch.getInt("code"));
        ok("accountChangePassword", "[{\"oldPassword\":\"" + PASSWORD + "\",\"newPassword\":\"new password\"}]");
        ok("accountLogout", "[]");

        // After the change the old password is refused and only the new one logs in.
        error("accountLogin", login(PASSWORD));
        ok("accountLogin", login("new password"));
    }

    @Test
    public void theHistoryListsAPasswordResetAndTheAccountsCreationNewestFirst() throws Exception {
        ok("accountCreate", credentials(PASSWORD));
        // The reset is requested by username while the user is logged in; it adds the second
        // history event.
        ok("accountResetPassword", "[{\"username\":\"" + username + "\"}]");

        // With count 10 both events fit on one page, newest first: the reset before the creation.
        final JSONArray events = json(ok("accountHistory", "[{\"count\":10}]")).getJSONArray("events");
        assertEquals(2, events.length());
        assertEquals("PASSWORD_RESET", events.getJSONObject(0).getString("action"));
        assertEquals("ACCOUNT_CREATED", events.getJSONObject(1).getString("action"));
        assertEquals("retail.account_actions", events.getJSONObject(0).getString("type"));
        assertTrue(events.getJSONObject(0).has("timestampISO8601"));

        // A page smaller than the history comes with a nextPageId for the rest.
        final JSONObject firstPage = json(ok("accountHistory", "[{\"count\":1}]"));
        assertEquals(1, firstPage.getJSONArray("events").length());
        assertTrue(firstPage.has("nextPageId"));
    }

    @Test
    public void anEntitlementIsCreatedReadGivenANewProofAndCancelled() throws Exception {
        // The restrictions are fetched while logged out; the senior one is picked from them after
        // the account exists.
        final JSONArray restrictions = new JSONArray(ok("getAvailableProductRestrictions", "[]"));
        // Logged out, the entitlements are refused before the broker is asked: the device keeps its session.
        final Set<String> sessions = Set.copyOf(StandInServer.startOnce().state.sessions.keySet());
        assertEquals((int) AccountError.CODE_NOT_LOGGED_IN, json(error("getAccountEntitlements", "[]")).getInt("code"));
        ok("getAvailableProductRestrictions", "[]");
        // keySet is a live view, hence the copy above; an equal set means neither call opened or
        // dropped a session.
        assertEquals(sessions, StandInServer.startOnce().state.sessions.keySet());
        ok("accountCreate", credentials(PASSWORD));
        // The last restriction named "senior" wins; if none exists, senior stays null and the next
        // line fails the test.
        JSONObject senior = null;
        for (int i = 0; i < restrictions.length(); i++) {
            if ("senior".equals(restrictions.getJSONObject(i).getString("name"))) {
                senior = restrictions.getJSONObject(i);
            }
        }
        assertTrue(senior.getBoolean("isProofRequired"));

        // createEntitlement takes the whole restriction object and a proof id, and the new
        // entitlement starts as PENDING.
        final JSONObject created = json(ok("createEntitlement",
                "[" + new JSONObject().put("productRestriction", senior).put("proofId", "proof-1") + "]"));
        assertEquals("PENDING", created.getString("status"));
        assertEquals(senior.getInt("productRestrictionId"), created.getInt("productRestrictionId"));
        assertEquals("proof-1", created.getString("proofId"));
        assertTrue(created.getLong("expirationDate") > created.getLong("creationDate"));
        // The account then lists exactly this entitlement, with the same JSON that create
        // answered.
        assertEquals("[" + created + "]", ok("getAccountEntitlements", "[]"));

        // updateEntitlement takes the whole entitlement and a new proof id; the entitlement keeps
        // its id.
        final JSONObject updated = json(ok("updateEntitlement",
                "[" + new JSONObject().put("entitlement", created).put("proofId", "proof-2") + "]"));
        assertEquals(created.getInt("entitlementId"), updated.getInt("entitlementId"));
        assertEquals("proof-2", updated.getString("proofId"));

        // Cancelling sets status CANCELLED and enabled false, and the listing then shows the
        // cancelled form.
        final JSONObject cancelled = json(ok("cancelEntitlement", "[" + new JSONObject().put("entitlement", updated) + "]"));
        assertEquals(created.getInt("entitlementId"), cancelled.getInt("entitlementId"));
        assertEquals("CANCELLED", cancelled.getString("status"));
        assertFalse(cancelled.getBoolean("enabled"));
        assertEquals("[" + cancelled + "]", ok("getAccountEntitlements", "[]"));
    }

    @Test
    public void eachAccountHasItsOwnRewardsMagicLink() throws Exception {
        ok("accountCreate", credentials(PASSWORD));
        final String link = ok("getRewardsMagicLink", "[]");
        // The message is a JSON string literal, so wrapping it in brackets parses it as a
        // one-element array.
        assertTrue(new JSONArray("[" + link + "]").getString(0).contains("/rewards/login/"));
        // Asking twice for the same account gives the same link.
        assertEquals(link, ok("getRewardsMagicLink", "[]"));
        ok("accountLogout", "[]");

        // A new username makes the next accountCreate a different account, which must get a
        // different link.
        username = UUID.randomUUID() + "@example.com";
        ok("accountCreate", credentials(PASSWORD));
        assertNotEquals(link, ok("getRewardsMagicLink", "[]"));
    }

    @Test
    public void onEventTellsJsOfLoginLogoutAndAnExpiredSession() throws Exception {
        final JSONObject created = json(ok("accountCreate", credentials(PASSWORD)));
        // app.call registers the callback without requiring a status; takeOtherAnswers then takes
        // what has arrived so far, so only later events are counted.
        app.call("onEvent", "[]");
        app.takeOtherAnswers();

        ok("accountLogout", "[]");
        // A logout event carries only {"loggedIn":false}.
        assertEquals("{\"loggedIn\":false}", event("logout").toString());
        ok("accountLogin", login(PASSWORD));
        // A login event carries the same userAccount that accountCreate answered.
        assertEquals(created.toString(), ((JSONObject) event("login")).getJSONObject("userAccount").toString());

        // The server ends the account's sessions; its next call finds the session expired.
        final String accountId = created.getString("accountId");
        // Removing the account's sessions on the server makes the next authenticated call fail;
        // the plugin then sends sessionexpired with the user account and logs out locally.
        StandInServer.startOnce().state.sessions.values().removeIf(session -> accountId.equals(session.accountId));
        error("getAccountEntitlements", "[]");
        assertEquals(created.toString(), event("sessionexpired").toString());
        assertFalse(json(ok("accountLoginStatus", "[]")).getBoolean("loggedIn"));
    }

    private String credentials(String password) {
        // Built by string concatenation, so username and password must contain no quotes or
        // backslashes.
        return "[{\"username\":\"" + username + "\",\"password\":\"" + password + "\"}]";
    }

    private String login(String password) {
        // accountLogin also needs deviceChange; without it the call fails to read its arguments
        // (see the ERROR_READING_JSON check).
        return "[{\"username\":\"" + username + "\",\"password\":\"" + password + "\",\"deviceChange\":false}]";
    }

    private static String externalLogin(String token) {
        return "[{\"externalToken\":\"" + token + "\",\"deviceChange\":false}]";
    }

    /** The data of the one event of the type that reached the onEvent callback since the last look. */
    private Object event(String type) throws Exception {
        // Collects the data of every event of the type; the assertion below requires exactly one
        // and names the type if the count is wrong.
        final List<Object> data = new ArrayList<>();
        for (ExampleActivity.Answer answer : app.takeOtherAnswers()) {
            final JSONObject event = json(answer.result.getMessage());
            // optString gives "" for an answer without a type, so such answers are skipped.
            if (type.equals(event.optString("type"))) {
                data.add(event.get("data"));
            }
        }
        assertEquals(type, 1, data.size());
        return data.get(0);
    }

    /** A token of the stand-in's sign-in service, signed with its key. */
    private static String externalToken(String username, long expiry) throws Exception {
        // URL-safe Base64 without padding, the encoding used for each dot-separated token segment.
        final Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        // The unsigned token is header "." payload, where the payload holds the username and the
        // expiry as "exp".
        final String unsigned = encoder.encodeToString("{\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString(new JSONObject().put("username", username).put("exp", expiry)
                .toString().getBytes(StandardCharsets.UTF_8));
        final Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("stand-in sign-in service".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // The signature is an HMAC-SHA256 over the unsigned token's UTF-8 bytes, appended as the
        // third segment.
        return unsigned + "." + encoder.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
    }

    private static JSONObject json(String message) throws Exception {
        return new JSONObject(message);
    }

    private String ok(String action, String args) throws Exception {
        return answer(action, args, PluginResult.Status.OK);
    }

    private String error(String action, String args) throws Exception {
        return answer(action, args, PluginResult.Status.ERROR);
    }

    /** Runs the action and returns the message of its one answer, which must have the status. */
    private String answer(String action, String args, PluginResult.Status status) throws Exception {
        // app.answer enforces the status, so callers get the message only from an answer of the
        // expected kind.
        return app.answer(action, args, status).getMessage();
    }
}
