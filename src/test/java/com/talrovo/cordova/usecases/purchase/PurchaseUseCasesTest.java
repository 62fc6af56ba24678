/*
 * Runs each purchase flow through the example app's plugin and checks the outcome, mostly by
 * counting the inactive tickets after a wallet sync. start sets the server's card outcome, starts
 * the app and runs init, and tearDown sets the outcome back to declined afterwards. order creates,
 * fills and finalises an order. The finalised order is the one the next complete action pays,
 * which is how saveCard and savedCards leave an order ready to pay. card, savedCard and split
 * build the JSON argument text, and ok and error expect a success or an error result.
 */
package com.talrovo.cordova.usecases.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrovo.example.ExampleApp;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import standin.PurchaseEndpoints;
import standin.StandInServer;
import standin.State;
import standin.StoredValueEndpoints;

/**
 * The purchase actions as JS calls them through the plugin in the example app, against the
 * stand-in server, whose billing declines cards unless a test sets it to pay: an order totalled
 * with its fee, each way of paying it, the tickets a paid order gives, a 3-D Secure challenge,
 * saved cards, and stored value that may not be overspent.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseUseCasesTest {

    /** What JS gets from an action that succeeds with nothing more to say. */
    private static final String DONE = "\"OK\"";

    /**
     * Server state shared by every test, used to set the card outcome and to read or set stored
     * value balances.
     */
    private State server;
    private ExampleApp app;

    private void start(String billing) throws Exception {
        server = StandInServer.startOnce().state;
        // The outcome is set before the app starts, so every payment in the test meets it.
        PurchaseEndpoints.setCardOutcome(server, billing);
        app = ExampleApp.start();
        ok("init", ExampleApp.INIT);
    }

    @After
    public void tearDown() {
        // Sets the outcome back to declined on the shared state, so a test that made payments
        // succeed does not leave them succeeding for the next test.
        PurchaseEndpoints.setCardOutcome(server, PurchaseEndpoints.DECLINED);
    }

    @Test
    public void anOrderIsTotalledAndGetsATransactionFeeOnlyWhenOneOfItsProductsCarriesOne() throws Exception {
        start(PurchaseEndpoints.DECLINED);
        // A new order offers the two products named and costs nothing until products are added.
        final JSONObject created = json(ok("purchaseCreateOrder", "[{\"productCodes\":[\"SINGLE\",\"DAY\"]}]"));
        assertEquals(2, created.getJSONArray("availableProducts").length());
        assertEquals(0, created.getJSONObject("totalPrice").getInt("amount"));

        ok("purchaseAddProductToOrder", "[{\"productId\":1,\"quantity\":2}]");
        // Two of product 1 and one of product 2: two singles alone are due 500 below, so one DAY
        // is 1100 − 500 = 600.
        final JSONObject order = json(ok("purchaseAddProductToOrder", "[{\"productId\":2,\"quantity\":1}]"));
        assertEquals(1100, order.getJSONObject("totalPrice").getInt("amount"));
        assertEquals(2, order.getJSONArray("lineItems").length());
        assertTrue(order.getBoolean("mayHaveTransactionFee"));
        // Quantity 9 of a known product and the unknown product id 9 are refused, with 103 and
        // 102, and the finalised total below is still 1100.
        assertEquals(103, json(error("purchaseAddProductToOrder", "[{\"productId\":1,\"quantity\":9}]")).getInt("code"));
        assertEquals(102, json(error("purchaseAddProductToOrder", "[{\"productId\":9,\"quantity\":1}]")).getInt("code"));

        final JSONObject finalised = json(ok("purchaseFinaliseOrder", "[]"));
        assertEquals(1100, finalised.getJSONObject("totalPrice").getInt("amount"));
        // The fee of 30 is added to the 1100 total, so 1130 is due.
        assertEquals(30, finalised.getJSONObject("transactionFee").getInt("amount"));
        assertEquals(1130, finalised.getJSONObject("paymentDue").getInt("amount"));

        // Without a product that carries a fee, no fee is asked for and the total is what is due.
        final JSONObject withoutFee = order("SINGLE", 1, 2);
        assertTrue(withoutFee.isNull("transactionFee"));
        assertEquals(500, withoutFee.getJSONObject("paymentDue").getInt("amount"));
    }

    @Test
    public void aDeclinedCardIsReportedToJsAndGivesNoTickets() throws Exception {
        start(PurchaseEndpoints.DECLINED);
        order("SINGLE", 1, 2);
        // With cards declined, the new card payment fails with code 119 in the purchase domain.
        final JSONObject declined = json(error("purchaseCompleteWithNewCard", "[" + card("4111111111111111") + "]"));
        assertEquals("purchase", declined.getString("domain"));
        assertEquals(119, declined.getInt("code"));
        assertEquals(0, inactiveTickets());
    }

    @Test
    public void aPaidNewCardOrderGivesItsTicketsAtTheNextWalletSyncAndTheCardItSavedPaysTheNextOne() throws Exception {
        // saveCard's paid order gives one ticket, and savedCards leaves a second single order
        // finalised, which the saved card then pays.
        final String token = saveCard();
        assertEquals(1, inactiveTickets());
        assertEquals(DONE, ok("purchaseCompleteWithSavedCard", "[" + savedCard(token) + "]"));
        assertEquals(2, inactiveTickets());
    }

    @Test
    public void aSavedCardIsUpdatedOnlyWithAllTheFieldsItRequires() throws Exception {
        final String token = saveCard();
        // The request text is left open so each call can close it with or without a post code.
        final String update = "[{\"savedToken\":\"" + token + "\",\"updateCardData\":{\"cardholderName\":\"B Rider\","
                + "\"expiryDate\":\"0131\"";
        // Without postCode the update is refused with 122; with it the update succeeds, and the
        // new expiry shows on the card the next order offers.
        assertEquals(122, json(error("purchaseUpdateSavedCard", update + "}}]")).getInt("code"));
        assertEquals(DONE, ok("purchaseUpdateSavedCard", update + ",\"postCode\":\"E1 6AN\"}}]"));

        assertEquals("0131", savedCards().getJSONObject(0).getString("expiryDate"));
    }

    @Test
    public void onlyThePayersSavedCardsPayAndA3DsNewCardIsSavedWhenTheRiderAsks() throws Exception {
        start(PurchaseEndpoints.PAID);
        // The account is new, so the one saved card counted below is the card saved by this
        // payment.
        ok("accountCreate", "[{\"username\":\"rider-" + UUID.randomUUID() + "@example.com\",\"password\":\"correct horse\"}]");
        order("SINGLE", 1, 1);
        // With payments succeeding, the 3DS payment completes without a challenge and saves the
        // card because shouldSave is true.
        assertEquals("SUCCESS", json(ok("purchaseComplete3DsPaymentWithNewCard", "[{\"newCardPaymentData\":"
                + new JSONObject(card("4111111111111111")).put("shouldSave", true)
                + ",\"supported3DSVersions\":[\"2.0\"]}]")).getString("result"));
        assertEquals(1, savedCards().length());

        // A token that was never saved is refused with 200, both for paying the order and for
        // adding funds to stored value.
        final JSONObject refused = json(error("purchaseCompleteWithSavedCard", "[" + savedCard("never-saved") + "]"));
        assertEquals("purchase", refused.getString("domain"));
        assertEquals(200, refused.getInt("code"));
        // svaGetAddFundsInfo gives the top-up request id that the add-funds call needs.
        final String topUpId = json(ok("svaGetAddFundsInfo", "[{}]")).getString("topUpRequestId");
        assertEquals(200, json(error("svaCompleteAddFundsWithSavedCard", "[{\"amount\":1000,\"addFundsRequestId\":\""
                + topUpId + "\",\"savedCardPaymentData\":" + savedCard("never-saved") + "}]")).getInt("code"));
        // Only the 3DS order was paid; the order that savedCards finalised stays unpaid.
        assertEquals(1, inactiveTickets());
    }

    @Test
    public void googlePayPaysTheOrder() throws Exception {
        start(PurchaseEndpoints.PAID);
        order("DAY", 2, 1);
        // The Google Pay result goes in as one JSON string inside the argument array, not as an
        // object.
        final String paymentData = new JSONObject().put("email", "rider@example.com")
                .put("paymentMethodData", new JSONObject()
                        .put("tokenizationData", new JSONObject().put("token", "google-pay-token"))
                        .put("info", new JSONObject().put("billingAddress", new JSONObject()
                                .put("name", "A Rider").put("postalCode", "N1 9GU")))).toString();
        assertEquals(DONE, ok("purchaseCompleteWithGooglePay", new JSONArray().put(paymentData).toString()));
        assertEquals(1, inactiveTickets());
    }

    @Test
    public void twoCardsSplitThePaymentDueInPartsOfAtLeastTheMinimum() throws Exception {
        start(PurchaseEndpoints.PAID);
        order("DAY", 2, 1);
        // One DAY is due 630, that is 600 plus the 30 fee: 580 + 50 = 630 is refused with 157, 400
        // + 229 = 629 with 158, and 400 + 230 = 630 pays.
        assertEquals(157, json(error("purchaseCompleteWithSplitPayment", split(580, 50))).getInt("code"));
        assertEquals(158, json(error("purchaseCompleteWithSplitPayment", split(400, 229))).getInt("code"));
        assertEquals(DONE, ok("purchaseCompleteWithSplitPayment", split(400, 230)));
        assertEquals(1, inactiveTickets());
    }

    @Test
    public void aChallengedPaymentGivesTicketsOnlyOnceTheRiderPassesTheChallenge() throws Exception {
        // With the challenge outcome, the 3DS payment waits for the rider and gives no tickets
        // yet.
        start(PurchaseEndpoints.CHALLENGE);
        order("SINGLE", 1, 2);
        final JSONObject response = json(ok("purchaseComplete3DsPaymentWithNewCard", "[{\"newCardPaymentData\":"
                + card("4111111111111111") + ",\"supported3DSVersions\":[\"1.0\"]}]"));
        assertEquals("ACTION_REQUIRED", response.getString("result"));
        assertEquals(0, inactiveTickets());

        // Posting the purchase id as MD to the issuer URL from the challenge completes it as the
        // rider would; after that the two singles give two tickets.
        final HttpsURLConnection issuer = (HttpsURLConnection) new URL(
                response.getJSONObject("threeDS1Challenge").getString("issuerURL")).openConnection();
        issuer.setRequestMethod("POST");
        issuer.setDoOutput(true);
        issuer.getOutputStream().write(("MD=" + response.getString("purchaseId")).getBytes());
        assertEquals(200, issuer.getResponseCode());
        assertEquals(2, inactiveTickets());
    }

    @Test
    public void aSavedCardPaysWith3DSWithoutAChallengeWhenTheIssuerAsksNone() throws Exception {
        final String token = saveCard();
        // The saved card pays by 3DS at once, settling the order savedCards left finalised, so the
        // tickets go from 1 to 2.
        final JSONObject response = json(ok("purchaseComplete3DsPaymentWithSavedCard", "[{\"savedCardPaymentData\":"
                + savedCard(token) + ",\"supported3DSVersions\":[\"1.0\"]}]"));
        assertEquals("SUCCESS", response.getString("result"));
        assertEquals(2, inactiveTickets());
    }

    @Test
    public void storedValuePaysAnOrderWithinTheBalanceAndRefusesOneBeyondIt() throws Exception {
        start(PurchaseEndpoints.DECLINED);
        // accountCreate answers the account id, which is the key of the stored value pot on the
        // server.
        final String accountId = json(ok("accountCreate", "[{\"username\":\"rider-" + UUID.randomUUID()
                + "@example.com\",\"password\":\"correct horse\"}]")).getString("accountId");
        // The balance is written straight into the server state.
        StoredValueEndpoints.pot(server, accountId).balance = 1000;

        order("DAY", 2, 1);
        assertTrue(json(ok("purchaseCompleteWithStoredValue", "[]")).getString("purchaseId").length() > 0);
        // One DAY costs 600 plus the 30 fee, so 1000 − 630 leaves 370.
        assertEquals(370, StoredValueEndpoints.pot(server, accountId).balance);

        // Two singles cost 500, more than the 370 left, so payment is refused with 153 and the
        // balance is untouched.
        order("SINGLE", 1, 2);
        final JSONObject refused = json(error("purchaseCompleteWithStoredValue", "[]"));
        assertEquals("purchase", refused.getString("domain"));
        assertEquals(153, refused.getInt("code"));
        assertEquals(370, StoredValueEndpoints.pot(server, accountId).balance);
        // Only the stored value order gave a ticket.
        assertEquals(1, inactiveTickets());
    }

    @Test
    public void applePayIsRefusedOnAndroid() throws Exception {
        start(PurchaseEndpoints.DECLINED);
        // The error message is a JSON-quoted string, hence the inner quotes.
        assertEquals("\"Requesting Apple Pay on Android. Something is wrong.\"", error("purchaseRequestApplePay", "[]"));
    }

    /** Pays an order of one single with a new card that is saved, and returns its token. */
    private String saveCard() throws Exception {
        // Starts the app itself with payments succeeding, so tests that call saveCard do not call
        // start.
        start(PurchaseEndpoints.PAID);
        order("SINGLE", 1, 1);
        assertEquals(DONE, ok("purchaseCompleteWithNewCard", "["
                + new JSONObject(card("4111111111111111")).put("shouldSave", true) + "]"));
        // savedCards finalises another order to read the cards on offer, and that order is left
        // for the caller to pay.
        final JSONArray cards = savedCards();
        assertEquals(1, cards.length());
        return cards.getJSONObject(0).getString("savedToken");
    }

    /** The saved cards that a newly finalised order offers. */
    private JSONArray savedCards() throws Exception {
        return order("SINGLE", 1, 1).getJSONObject("availablePaymentOptions").getJSONArray("savedCards");
    }

    /** Creates, fills and finalises an order of one product, and returns the finalised order. */
    private JSONObject order(String productCode, int productId, int quantity) throws Exception {
        ok("purchaseCreateOrder", "[{\"productCodes\":[\"" + productCode + "\"]}]");
        ok("purchaseAddProductToOrder", "[{\"productId\":" + productId + ",\"quantity\":" + quantity + "}]");
        return json(ok("purchaseFinaliseOrder", "[]"));
    }

    private int inactiveTickets() throws Exception {
        // The count of inactive tickets that walletSync reports.
        return json(ok("walletSync", "[]")).getInt("inactive");
    }

    private static String card(String pan) {
        return "{\"cardholderName\":\"A Rider\",\"fullPan\":\"" + pan + "\",\"cardExpiryDate\":\"1230\","
                + "\"securityCode\":\"123\",\"postalCode\":\"N1 9GU\",\"emailAddress\":\"rider@example.com\"}";
    }

    private static String split(int first, int second) {
        return "[" + card("4111111111111111") + "," + first + "," + card("5555555555554444") + "," + second + "]";
    }

    private static String savedCard(String token) {
        return "{\"token\":\"" + token + "\",\"securityCode\":\"123\",\"emailAddress\":\"rider@example.com\"}";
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

    private String answer(String action, String args, PluginResult.Status status) throws Exception {
        // The message is JSON text, so a string result comes with quotes, as in DONE.
        return app.answer(action, args, status).getMessage();
    }
}
