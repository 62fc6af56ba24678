package com.belsavik.talrovo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.error.account.LoginError;
import com.belsavik.talrovo.sdk.models.account.EntitlementStatus;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.LoginResponse;
import com.belsavik.talrovo.sdk.models.account.LoginResult;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;
import com.belsavik.talrovo.sdk.models.account.UserAccount;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.StandInServer;

/**
 * The account use cases of an SDK built from the example configuration, against the stand-in
 * server. Each test works with accounts of its own, as the server keeps them across tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountUseCasesTest {

    private static final String PASSWORD = "correct horse";

    private AndroidTalroVoSdk sdk;
    private AccountUseCases accounts;

    @Before
    public void setUp() throws Exception {
        StandInServer.startOnce();
        final Application application = RuntimeEnvironment.getApplication();
        sdk = AndroidTalroVoSdk.builder(false)
                .application(application)
                .configuration(application.getAssets()
                        .open("public/assets/configuration/uat.EXAMPLE.config.justrideconfig"))
                .build();
        accounts = sdk.getAccountUseCases();
    }

    @Test
    public void theLoginStatusFollowsAccountCreationLogoutAndLogin() {
        final String username = newUsername();
        assertFalse(loginStatus().isLoggedIn());

        final UserAccount created = success(accounts.createAccount(username, PASSWORD));
        assertEquals(username, created.getUsername());
        assertEquals(created, loginStatus().getUserAccount());

        success(accounts.accountLogout());
        assertFalse(loginStatus().isLoggedIn());
        assertEquals(AccountError.CODE_NOT_LOGGED_IN, failure(accounts.accountLogout()).getCode());

        final LoginResponse login = success(accounts.accountLogin(username, PASSWORD, false));
        assertEquals(LoginResult.SUCCESS, login.getLoginResult());
        assertEquals(created, login.getUserAccount());
        assertEquals(created, loginStatus().getUserAccount());
    }

    @Test
    public void aWrongPasswordOrAnUnknownUserIsRefusedAndNobodyIsLoggedIn() {
        final String username = newUsername();
        success(accounts.createAccount(username, PASSWORD));
        success(accounts.accountLogout());

        for (Error error : new Error[] {
                failure(accounts.accountLogin(username, "wrong password", false)),
                failure(accounts.accountLogin(newUsername(), PASSWORD, false))}) {
            assertEquals(LoginError.DOMAIN_ACCOUNT_LOGIN, error.getDomain());
            assertEquals(LoginError.CODE_USERNAME_OR_PASSWORD_INVALID, error.getCode());
        }
        assertFalse(loginStatus().isLoggedIn());
    }

    @Test
    public void anotherUserCannotLogInOrCreateAnAccountUntilTheFirstLogsOut() {
        final String first = newUsername();
        final String second = newUsername();
        success(accounts.createAccount(second, PASSWORD));
        success(accounts.accountLogout());
        success(accounts.createAccount(first, PASSWORD));

        assertEquals(LoginError.CODE_ANOTHER_USER_ALREADY_LOGGED_IN,
                failure(accounts.accountLogin(second, PASSWORD, false)).getCode());
        assertEquals(AccountError.CODE_USER_ALREADY_LOGGED_IN,
                failure(accounts.createAccount(newUsername(), PASSWORD)).getCode());
        assertEquals(first, loginStatus().getUserAccount().getUsername());
    }

    @Test
    public void anAccountOnAnotherDeviceMovesOnlyThroughALoginWithDeviceChange() {
        final String username = newUsername();
        success(accounts.createAccount(username, PASSWORD));
        // A reset drops the device's app id, so the device installs again as another one.
        success(sdk.resetDeviceData());

        final LoginResponse refused = success(accounts.accountLogin(username, PASSWORD, false));
        assertEquals(LoginResult.FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE, refused.getLoginResult());
        assertEquals(Integer.valueOf(2), refused.getDeviceSwitchInformation().getRemainingChanges());
        assertFalse(loginStatus().isLoggedIn());

        assertEquals(LoginResult.SUCCESS, success(accounts.accountLogin(username, PASSWORD, true)).getLoginResult());
        assertEquals(username, loginStatus().getUserAccount().getUsername());
    }

    @Test
    public void accountCreationRefusesATakenUsernameABadEmailAndASimplePassword() {
        final String username = newUsername();
        success(accounts.createAccount(username, PASSWORD));
        success(accounts.accountLogout());

        assertEquals(AccountError.CODE_USERNAME_UNAVAILABLE,
                failure(accounts.createAccount(username, PASSWORD)).getCode());
        assertEquals(AccountError.CODE_INVALID_USERNAME,
                failure(accounts.createAccount("not an email", PASSWORD)).getCode());
        assertEquals(AccountError.CODE_PASSWORD_TOO_SIMPLE,
                failure(accounts.createAccount(newUsername(), "short")).getCode());
        assertFalse(loginStatus().isLoggedIn());
    }

    @Test
    public void aPasswordChangeNeedsTheOldPasswordAndTheNewOneLogsIn() {
        final String username = newUsername();
        success(accounts.createAccount(username, PASSWORD));

        assertEquals(AccountError.CODE_OLD_PASSWORD_DOES_NOT_MATCH,
                failure(accounts.changeAccountPassword("wrong password", "new password")).getCode());
        success(accounts.changeAccountPassword(PASSWORD, "new password"));
        success(accounts.resetAccountPassword(username));
        success(accounts.accountLogout());

        assertEquals(LoginError.CODE_USERNAME_OR_PASSWORD_INVALID,
                failure(accounts.accountLogin(username, PASSWORD, false)).getCode());
        success(accounts.accountLogin(username, "new password", false));
    }

    @Test
    public void anEntitlementIsCreatedReadGivenANewProofAndCancelled() {
        success(accounts.createAccount(newUsername(), PASSWORD));
        final ProductRestriction senior = restriction("senior");
        assertTrue(senior.isProofRequired());

        final EntitlementSummary created = success(accounts.createEntitlement(senior, "proof-1"));
        assertEquals(EntitlementStatus.PENDING, created.getStatus());
        assertEquals(senior.getProductRestrictionId(), created.getProductRestrictionId());
        assertEquals("proof-1", created.getProofId());
        assertTrue(created.getExpirationDate().after(created.getCreationDate()));
        assertEquals(List.of(created), success(accounts.getAccountEntitlements()));

        final EntitlementSummary updated = success(accounts.updateEntitlement(created, "proof-2"));
        assertEquals(created.getEntitlementId(), updated.getEntitlementId());
        assertEquals("proof-2", updated.getProofId());

        final EntitlementSummary cancelled = success(accounts.cancelEntitlement(updated));
        assertEquals(EntitlementStatus.CANCELLED, cancelled.getStatus());
        assertFalse(cancelled.isEnabled());
        assertEquals(List.of(cancelled), success(accounts.getAccountEntitlements()));
    }

    @Test
    public void anEntitlementNeedsALoggedInUserAndTheProofItsRestrictionRequires() {
        final ProductRestriction student = restriction("student");
        assertEquals(AccountError.CODE_NOT_LOGGED_IN,
                failure(accounts.createEntitlement(student, null)).getCode());

        success(accounts.createAccount(newUsername(), PASSWORD));
        assertEquals(EntitlementStatus.ACTIVE, success(accounts.createEntitlement(student, null)).getStatus());
        final Error noProof = failure(accounts.createEntitlement(restriction("senior"), null));
        assertEquals(AccountError.DOMAIN_ACCOUNT, noProof.getDomain());
        assertTrue(noProof.containsError("EntitlementError", 2));
        assertTrue(failure(accounts.createEntitlement(restriction("staff"), "proof"))
                .containsError("EntitlementError", 3));
    }

    @Test
    public void theHistoryListsWhatTheAccountDidNewestFirst() throws Exception {
        final String username = newUsername();
        success(accounts.createAccount(username, PASSWORD));
        success(accounts.createEntitlement(restriction("student"), null));

        final JSONArray events = new JSONObject(success(accounts.getAccountHistory(10, null, null, null)))
                .getJSONArray("events");
        assertEquals(2, events.length());
        assertEquals("ENTITLEMENT_CREATED", events.getJSONObject(0).getString("action"));
        assertEquals("ACCOUNT_CREATED", events.getJSONObject(1).getString("action"));
        assertEquals("retail.account_actions", events.getJSONObject(0).getString("type"));
        assertTrue(events.getJSONObject(0).has("timestampISO8601"));

        final JSONObject firstPage = new JSONObject(success(accounts.getAccountHistory(1, null, null, null)));
        assertEquals(1, firstPage.getJSONArray("events").length());
        assertTrue(firstPage.has("nextPageId"));
    }

    @Test
    public void eachAccountHasItsOwnRewardsMagicLink() {
        success(accounts.createAccount(newUsername(), PASSWORD));
        final String link = success(accounts.getRewardsMagicLink());
        assertEquals(link, success(accounts.getRewardsMagicLink()));
        success(accounts.accountLogout());

        success(accounts.createAccount(newUsername(), PASSWORD));
        assertNotNull(success(accounts.getRewardsMagicLink()));
        assertFalse(link.equals(success(accounts.getRewardsMagicLink())));
    }

    @Test
    public void aSignInServiceTokenLogsItsUserInAndABadOneIsRefused() throws Exception {
        final String username = newUsername();
        final long expiry = System.currentTimeMillis() / 1000 + 600;

        final Error forged = failure(accounts.loginWithExternalToken(
                externalToken(username, expiry).replaceAll(".$", "A"), false));
        assertEquals(LoginError.CODE_FAILED_VERIFYING_SIGNATURE, forged.getCode());
        assertEquals(LoginError.CODE_TOKEN_EXPIRED,
                failure(accounts.loginWithExternalToken(externalToken(username, expiry - 1200), false)).getCode());
        assertFalse(loginStatus().isLoggedIn());

        final LoginResponse login = success(accounts.loginWithExternalToken(externalToken(username, expiry), false));
        assertEquals(LoginResult.SUCCESS, login.getLoginResult());
        assertEquals(username, loginStatus().getUserAccount().getUsername());
    }

    private ProductRestriction restriction(String name) {
        for (ProductRestriction restriction : success(accounts.getAvailableProductRestrictions())) {
            if (name.equals(restriction.getName())) {
                return restriction;
            }
        }
        throw new AssertionError("No product restriction " + name);
    }

    private LoginStatus loginStatus() {
        return success(accounts.getLoginStatus());
    }

    private static String newUsername() {
        return UUID.randomUUID() + "@example.com";
    }

    /** A token of the stand-in's sign-in service, signed with its key. */
    private static String externalToken(String username, long expiry) throws Exception {
        final Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        final String unsigned = encoder.encodeToString("{\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString(new JSONObject().put("username", username).put("exp", expiry)
                .toString().getBytes(StandardCharsets.UTF_8));
        final Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("stand-in sign-in service".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return unsigned + "." + encoder.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
    }

    private static <T> T success(UseCaseResult<T> result) {
        if (result.hasFailed()) {
            throw new AssertionError(result.getError().getRecursiveErrorDescription());
        }
        return result.getResponse();
    }

    private static Error failure(UseCaseResult<?> result) {
        assertTrue("expected a failure", result.hasFailed());
        return result.getError();
    }
}
