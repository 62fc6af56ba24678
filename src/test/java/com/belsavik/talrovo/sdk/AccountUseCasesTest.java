/*
 * Drives the account use cases of a freshly built SDK and checks the error codes and login state
 * each one leaves. Before every test, setUp makes sure the server is running and builds a new SDK
 * from the UAT example configuration. success unwraps a result, or fails the test with the SDK's
 * full error description. failure asserts that a result failed and returns its Error for the code
 * checks. Because an account cannot be created while someone is logged in, tests log out after
 * creating any account they do not mean to stay logged in to.
 */
package com.belsavik.talrovo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.error.account.LoginError;
import com.belsavik.talrovo.sdk.models.account.EntitlementStatus;
import com.belsavik.talrovo.sdk.models.account.LoginResponse;
import com.belsavik.talrovo.sdk.models.account.LoginResult;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import standin.StandInServer;

/**
 * The account use cases of an SDK built from the example configuration, against the stand-in
 * server. Each test works with accounts of its own, as the server keeps them across tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountUseCasesTest {

    /**
     * Shared by all accounts; the tests expect it to pass the server's password rules, unlike
     * "short" below.
     */
    private static final String PASSWORD = "correct horse";

    private AndroidTalroVoSdk sdk;
    private AccountUseCases accounts;

    @Before
    public void setUp() throws Exception {
        StandInServer.startOnce();
        final Application application = RuntimeEnvironment.getApplication();
        // The UAT asset points the SDK at localhost:18443, as AndroidTalroVoSdkBuilderTest checks.
        sdk = AndroidTalroVoSdk.builder(false)
                .application(application)
                .configuration(application.getAssets()
                        .open("public/assets/configuration/uat.EXAMPLE.config.justrideconfig"))
                .build();
        accounts = sdk.getAccountUseCases();
    }

    @Test
    public void anotherUserCannotLogInOrCreateAnAccountUntilTheFirstLogsOut() {
        final String first = newUsername();
        final String second = newUsername();
        // Creating an account also logs it in, as the final check of this test shows for first, so
        // the logout is needed before first can be created.
        success(accounts.createAccount(second, PASSWORD));
        success(accounts.accountLogout());
        success(accounts.createAccount(first, PASSWORD));

        // While first is logged in, neither a login by another existing user nor a new account is
        // allowed, and first stays the logged-in user.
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

        // The refusal arrives as a successful result carrying a LoginResult, not as an Error, so
        // success() unwraps it.
        final LoginResponse refused = success(accounts.accountLogin(username, PASSWORD, false));
        assertEquals(LoginResult.FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE, refused.getLoginResult());
        assertEquals(Integer.valueOf(2), refused.getDeviceSwitchInformation().getRemainingChanges());
        assertFalse(loginStatus().isLoggedIn());

        // Passing true for the last argument moves the account to this device, which a plain login
        // refused.
        assertEquals(LoginResult.SUCCESS, success(accounts.accountLogin(username, PASSWORD, true)).getLoginResult());
        assertEquals(username, loginStatus().getUserAccount().getUsername());
    }

    @Test
    public void accountCreationRefusesATakenUsernameABadEmailAndASimplePassword() {
        final String username = newUsername();
        success(accounts.createAccount(username, PASSWORD));
        // Logging out first means the refusals below come from the username, email or password
        // checks, not from a user already being logged in.
        success(accounts.accountLogout());

        assertEquals(AccountError.CODE_USERNAME_UNAVAILABLE,
                failure(accounts.createAccount(username, PASSWORD)).getCode());
        // Usernames must be email addresses, which is why newUsername builds them on example.com.
        assertEquals(AccountError.CODE_INVALID_USERNAME,
                failure(accounts.createAccount("not an email", PASSWORD)).getCode());
        assertEquals(AccountError.CODE_PASSWORD_TOO_SIMPLE,
                failure(accounts.createAccount(newUsername(), "short")).getCode());
        // None of the refused creations left anyone logged in.
        assertFalse(loginStatus().isLoggedIn());
    }

    @Test
    public void anEntitlementNeedsALoggedInUserAndTheProofItsRestrictionRequires() {
        final ProductRestriction student = restriction("student");
        // The not-logged-in check comes before any proof check, since this restriction is accepted
        // without proof once logged in.
        assertEquals(AccountError.CODE_NOT_LOGGED_IN,
                failure(accounts.createEntitlement(student, null)).getCode());

        success(accounts.createAccount(newUsername(), PASSWORD));
        assertEquals(EntitlementStatus.ACTIVE, success(accounts.createEntitlement(student, null)).getStatus());
        // The senior failure is reported in the account domain, with the EntitlementError code
        // nested inside it; a staff request is refused with another code even when proof is given.
        final Error noProof = failure(accounts.createEntitlement(restriction("senior"), null));
        assertEquals(AccountError.DOMAIN_ACCOUNT, noProof.getDomain());
        assertTrue(noProof.containsError("EntitlementError", 2));
        assertTrue(failure(accounts.createEntitlement(restriction("staff"), "proof"))
                .containsError("EntitlementError", 3));
    }

    private ProductRestriction restriction(String name) {
        // A linear search by name through the restrictions the server offers; a missing name fails
        // the test with an AssertionError naming it.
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

    /**
     * Turns an unexpected failure into an AssertionError, so a test stops at the first failing
     * step with the SDK's explanation.
     */
    private static <T> T success(UseCaseResult<T> result) {
        if (result.hasFailed()) {
            throw new AssertionError(result.getError().getRecursiveErrorDescription());
        }
        return result.getResponse();
    }

    private static Error failure(UseCaseResult<?> result) {
        // The message makes an unexpected success show up as a clear assertion failure rather than
        // as a null error later on.
        assertTrue("expected a failure", result.hasFailed());
        return result.getError();
    }
}
