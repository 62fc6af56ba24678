/*
 * Each test starts the example app, takes the state of the server from StandInServer.startOnce(),
 * runs init and usually creates a fresh account, then drives the stored value actions through the
 * plugin as JS would. Top-up arguments are built from a fresh svaGetAddFundsInfo answer, whose
 * topUpRequestId goes back as addFundsRequestId along with the amount and one payment field. The
 * card outcome of the server's billing is shared state: tests set it to PAID or CHALLENGE before
 * paying, and tearDown sets it back to DECLINED. The ok and error helpers require the answer's
 * status and return its message.
 */
package com.talrovo.cordova.usecases.storedvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.error.storedvalue.AutoloadsError;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpOptions;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpResponse;
import com.talrovo.example.ExampleApp;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import standin.PurchaseEndpoints;
import standin.StandInServer;
import standin.State;
import standin.StoredValueEndpoints;

/**
 * The stored value and wallet actions as JS calls them through the example app's plugin, for a
 * new account per test, against the stand-in server, whose billing declines cards unless a test
 * sets it to pay.
 */
@RunWith(RobolectricTestRunner.class)
public class StoredValueUseCasesTest {

    /**
     * Card fields as JS sends them in newCardPaymentData; with shouldSave true, a paid top-up
     * leaves this card in the account's savedCards.
     */
    private static final String NEW_CARD = "{\"cardholderName\":\"A Rider\",\"fullPan\":\"4111111111111111\","
            + "\"cardExpiryDate\":\"1230\",\"securityCode\":\"123\",\"postalCode\":\"N1 9GU\","
            + "\"emailAddress\":\"rider@example.com\",\"shouldSave\":true}";
    /**
     * Google Pay data in the shape of the googlePayPaymentData field: a tokenization token and a
     * billing address.
     */
    private static final String GOOGLE_PAY = "{\"email\":\"rider@example.com\",\"paymentMethodData\":"
            + "{\"tokenizationData\":{\"token\":\"google-pay-token\"},\"info\":{\"billingAddress\":"
            + "{\"name\":\"A Rider\",\"postalCode\":\"N1 9GU\",\"countryCode\":\"GB\"}}}}";

    private ExampleApp app;
    /**
     * Server state through which tests choose whether billing pays, declines or asks for a
     * challenge.
     */
    private State server;

    @Before
    public void setUp() throws Exception {
        app = ExampleApp.start();
        server = StandInServer.startOnce().state;
        ok("init", ExampleApp.INIT);
    }

    @After
    public void tearDown() {
        // The server state outlives each test, so without this reset an outcome set by one test
        // would carry into the next.
        PurchaseEndpoints.setCardOutcome(server, PurchaseEndpoints.DECLINED);
    }

    @Test
    public void addFundsInfoGivesTheBalanceLimitsAndWaysToPay() throws Exception {
        createAccount();
        // A new account has a balance of 0 and no saved cards; the top-up limits are the server's
        // constants and the autoload threshold floor is 500.
        final JSONObject info = addFundsInfo();
        assertTrue(info.getString("topUpRequestId").length() > 0);
        assertEquals(0, info.getJSONObject("currentBalance").getInt("amount"));
        assertEquals(StoredValueEndpoints.MINIMUM_TOP_UP, info.getJSONObject("minimumTopUp").getInt("amount"));
        assertEquals(StoredValueEndpoints.MAXIMUM_BALANCE, info.getJSONObject("maximumTopUp").getInt("amount"));
        final JSONObject options = info.getJSONObject("paymentOptions");
        assertTrue(options.getBoolean("supportsGooglePay"));
        assertEquals("INCOMM", options.getJSONArray("cashPaymentOptions").getJSONObject(0).getString("type"));
        assertEquals(0, options.getJSONArray("savedCards").length());
        assertEquals(500, info.getJSONObject("autoloadOptions").getInt("minimumThreshold"));
    }

    @Test
    public void topUpAmountsOutsideTheLimitsAreRefusedBeforeAnyPayment() throws Exception {
        createAccount();
        // Billing is set to pay, so a refusal here can only come from the amount check and not
        // from a decline.
        PurchaseEndpoints.setCardOutcome(server, PurchaseEndpoints.PAID);
        // One unit under MINIMUM_TOP_UP fails with purchase code 151, and one unit over
        // MAXIMUM_BALANCE fails with 150.
        final JSONObject tooSmall = error("svaCompleteAddFundsWithNewCard",
                newCardTopUp(StoredValueEndpoints.MINIMUM_TOP_UP - 1));
        assertEquals("purchase", tooSmall.getString("domain"));
        assertEquals(151, tooSmall.getInt("code"));
        assertEquals(150, error("svaCompleteAddFundsWithNewCard",
                newCardTopUp(StoredValueEndpoints.MAXIMUM_BALANCE + 1)).getInt("code"));
        // A balance still at 0 shows that neither refused top-up charged anything.
        assertEquals(0, balance());
    }

    @Test
    public void aDeclinedTopUpReachesJsAndLeavesTheBalance() throws Exception {
        createAccount();
        // With the DECLINED default outcome, a 1000 top-up fails with purchase code 119.
        final JSONObject declined = error("svaCompleteAddFundsWithNewCard", newCardTopUp(1000));
        assertEquals("purchase", declined.getString("domain"));
        assertEquals(119, declined.getInt("code"));
        assertEquals(0, balance());
    }

    @Test
    public void aPaidTopUpWithANewCardRaisesTheBalanceAndTheSavedCardPaysTheNext() throws Exception {
        createAccount();
        PurchaseEndpoints.setCardOutcome(server, PurchaseEndpoints.PAID);
        final JSONObject toppedUp = new JSONObject(ok("svaCompleteAddFundsWithNewCard", newCardTopUp(1000)));
        assertEquals(1000, toppedUp.getJSONObject("balance").getInt("amount"));
        assertTrue(toppedUp.getString("purchaseId").length() > 0);
        final JSONObject storedValue = new JSONObject(ok("svaGetStoredValueInfo", "[{}]"));
        assertEquals(1000, storedValue.getJSONObject("balance").getInt("amount"));
        assertEquals("HEALTHY", storedValue.getString("healthStatus"));

        // Info is fetched again because the saved card only appears in paymentOptions after the
        // first paid top-up.
        final JSONObject info = addFundsInfo();
        final JSONObject next = new JSONObject(ok("svaCompleteAddFundsWithSavedCard",
                topUp(info, 2000, "savedCardPaymentData", savedCard(info))));
        // 1000 from the new card plus 2000 from the saved card gives 3000.
        assertEquals(3000, next.getJSONObject("balance").getInt("amount"));
    }

    @Test
    public void googlePayPaysATopUp() throws Exception {
        createAccount();
        PurchaseEndpoints.setCardOutcome(server, PurchaseEndpoints.PAID);
        // The Google Pay data goes into the argument as JSON text, while the card payments go in
        // as objects.
        final JSONObject toppedUp = new JSONObject(ok("svaCompleteAddFundsWithGooglePay",
                topUp(addFundsInfo(), 1500, "googlePayPaymentData", GOOGLE_PAY)));
        assertEquals(1500, toppedUp.getJSONObject("balance").getInt("amount"));
    }

    @Test
    public void aNewCardTopUpWith3DsWaitsForTheChallengeBeforeTheBalanceRises() throws Exception {
        createAccount();
        // With CHALLENGE, the 3DS action still answers OK, but with result ACTION_REQUIRED and an
        // issuer URL, and nothing is added to the balance yet.
        PurchaseEndpoints.setCardOutcome(server, PurchaseEndpoints.CHALLENGE);
        final JSONObject pending = new JSONObject(ok("svaComplete3DsPaymentWithNewCard", newCardTopUp(1000)));
        assertEquals("ACTION_REQUIRED", pending.getString("result"));
        assertTrue(pending.getJSONObject("threeDS1Challenge").getString("issuerURL").length() > 0);
        assertEquals(0, balance());
    }

    @Test
    public void aSavedCardTopUpWith3DsPaysAtOnceWhenNoChallengeIsAsked() throws Exception {
        createAccount();
        PurchaseEndpoints.setCardOutcome(server, PurchaseEndpoints.PAID);
        // A paid new-card top-up of 1000 comes first, so that a saved card exists to pay with.
        ok("svaCompleteAddFundsWithNewCard", newCardTopUp(1000));
        final JSONObject info = addFundsInfo();
        final JSONObject paid = new JSONObject(ok("svaComplete3DsPaymentWithSavedCard",
                topUp(info, 500, "savedCardPaymentData", savedCard(info))));
        // With PAID no challenge is asked, so the 3DS action returns SUCCESS at once, and 1000
        // plus 500 gives 1500.
        assertEquals("SUCCESS", paid.getString("result"));
        assertEquals(1500, balance());
    }

    @Test
    public void theGooglePayRequestForATopUpCarriesItsAmount() throws Exception {
        createAccount();
        // The amount is in minor units, so 1200 is shown as a totalPrice of "12.00".
        final JSONObject option = new JSONObject(ok("getGooglePayPaymentOptionForTopUp", new JSONArray()
                .put(new JSONObject().put("topUpRequestId", addFundsInfo().getString("topUpRequestId"))
                        .put("amount", 1200)).toString()));
        assertEquals("12.00", option.getJSONObject("paymentDataRequest").getJSONObject("transactionInfo")
                .getString("totalPrice"));
        assertTrue(option.getJSONObject("isReadyToPayRequest").has("allowedPaymentMethods"));
    }

    @Test
    public void anInCommBarcodeIsIssuedForACashTopUp() throws Exception {
        createAccount();
        // The expirationDate is in epoch milliseconds, and the check requires it to lie in the
        // future.
        final JSONObject barcode = new JSONObject(ok("getIncommBarcode", new JSONArray()
                .put(new JSONObject().put("topUpRequestId", addFundsInfo().getString("topUpRequestId"))).toString()));
        assertTrue(barcode.getString("payload").length() > 0);
        assertTrue(barcode.getLong("expirationDate") > System.currentTimeMillis());
    }

    @Test
    public void anAutoloadIsCheckedAgainstTheBrandsLimitsThenShownToJs() throws Exception {
        createAccount();
        // With no autoload set up yet, getAutoload fails with code 101.
        assertEquals(101, error("getAutoload", "[{}]").getInt("code"));

        PurchaseEndpoints.setCardOutcome(server, PurchaseEndpoints.PAID);
        // No action sets up an autoload, so the test asks the plugin's SDK (the live environment is
        // the plugin's default) as an app's native code would.
        final AndroidTalroVoSdk sdk =
                AndroidTalroVoSdk.getInstance(AndroidTalroVoSdk.Companion.getIdentifier("EXAMPLE", "LIVE"));
        // The same card fields as NEW_CARD, built through the SDK's own builder.
        final NewCardPaymentData card = new NewCardPaymentData.Builder().setCardholderName("A Rider")
                .setFullPAN("4111111111111111").setCardExpiryDate("1230").setSecurityCode("123")
                .setPostalCode("N1 9GU").setEmailAddress("rider@example.com").setShouldSave(true).build();
        // A threshold of 100 is below the minimum threshold of 500, so the top-up fails with
        // AutoloadsError code 111 and the balance stays 0.
        final TopUpOptions lowThreshold = new TopUpOptions();
        lowThreshold.setAutoloadThreshold(100L);
        final UseCaseResult<TopUpResponse> refused = sdk.getStoredValueUseCases().completeTopUp(
                addFundsInfo().getString("topUpRequestId"), card, 1000, lowThreshold);
        assertTrue(refused.hasFailed());
        assertEquals(AutoloadsError.class, refused.getError().getClass());
        assertEquals(111, refused.getError().getCode().intValue());
        assertEquals(0, balance());

        // A threshold of 1000 passes, and getAutoload afterwards shows an ACTIVE autoload with
        // threshold 1000 and amount 2000.
        final TopUpOptions autoload = new TopUpOptions();
        autoload.setAutoloadThreshold(1000L);
        assertFalse(sdk.getStoredValueUseCases().completeTopUp(
                addFundsInfo().getString("topUpRequestId"), card, 2000, autoload).hasFailed());

        final JSONObject shown = new JSONObject(ok("getAutoload", "[{}]"));
        assertEquals("ACTIVE", shown.getString("status"));
        assertEquals(1000, shown.getJSONObject("threshold").getInt("amount"));
        assertEquals(2000, shown.getJSONObject("amount").getInt("amount"));
    }

    @Test
    public void theWalletIdIsKeptAcrossCallsAndAccountsAndTheStatusCountsTheWallet() throws Exception {
        // walletId must give the same answer twice and again after an account is created, so it
        // doesn't depend on the account.
        final String walletId = ok("walletId", "[]");
        assertTrue(walletId.length() > 2);
        assertEquals(walletId, ok("walletId", "[]"));
        createAccount();
        assertEquals(walletId, ok("walletId", "[]"));

        final JSONObject status = new JSONObject(ok("walletStatus", "[]"));
        // No tickets have been issued, so both counts are 0.
        assertEquals(0, status.getInt("active"));
        assertEquals(0, status.getInt("inactive"));
    }

    /**
     * A random username gives each test its own account, so balances and saved cards don't carry
     * from one test to another.
     */
    private String createAccount() throws Exception {
        final String username = "rider-" + UUID.randomUUID() + "@example.com";
        return new JSONObject(ok("accountCreate", new JSONArray().put(new JSONObject()
                .put("username", username).put("password", "correct horse")).toString())).getString("accountId");
    }

    private JSONObject addFundsInfo() throws Exception {
        return new JSONObject(ok("svaGetAddFundsInfo", "[{}]"));
    }

    private int balance() throws Exception {
        // The balance is read through svaGetStoredValueInfo, so it can also be checked after a
        // failed top-up.
        return new JSONObject(ok("svaGetStoredValueInfo", "[{}]")).getJSONObject("balance").getInt("amount");
    }

    private String newCardTopUp(long amount) throws Exception {
        // Each call fetches fresh add funds info, so every top-up carries a new request id.
        return topUp(addFundsInfo(), amount, "newCardPaymentData", new JSONObject(NEW_CARD));
    }

    private static JSONObject savedCard(JSONObject info) throws Exception {
        // Uses the savedToken of the first saved card, with the security code and email of
        // NEW_CARD.
        final JSONObject card = info.getJSONObject("paymentOptions").getJSONArray("savedCards").getJSONObject(0);
        return new JSONObject().put("token", card.getString("savedToken")).put("securityCode", "123")
                .put("emailAddress", "rider@example.com");
    }

    /**
     * Builds the one-object argument array of the top-up actions; paymentKey names the payment
     * field, and payment is put in as given, either as an object or as text.
     */
    private static String topUp(JSONObject info, long amount, String paymentKey, Object payment) throws Exception {
        return new JSONArray().put(new JSONObject().put("amount", amount)
                .put("addFundsRequestId", info.getString("topUpRequestId")).put(paymentKey, payment)).toString();
    }

    private String ok(String action, String args) throws Exception {
        // Returns the message of the action's answer with OK status; callers parse it where it is
        // JSON.
        return app.answer(action, args, PluginResult.Status.OK).getMessage();
    }

    private JSONObject error(String action, String args) throws Exception {
        // Takes the action's answer with ERROR status and parses its message as the error object,
        // with fields such as domain and code.
        return new JSONObject(app.answer(action, args, PluginResult.Status.ERROR).getMessage());
    }
}
