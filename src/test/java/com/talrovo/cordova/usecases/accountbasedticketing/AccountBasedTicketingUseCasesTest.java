/*
 * Drives the account based ticketing actions through the example app's plugin and checks their
 * answers and error codes. Every test goes through ok and error, which run one action with its
 * JSON argument text and expect a success or an error result. json parses what comes back, and
 * assertCode checks its domain and code. setUp runs before each test, so every test starts from
 * init and a newly created account; the server's state is what the tests share. Announcements from
 * the onEvent callback arrive apart from the action answers and are read through
 * barcodeTokenEvents.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.talrovo.example.ExampleActivity;
import com.talrovo.example.ExampleApp;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/**
 * The account based ticketing actions as JS calls them through the plugin in the example app,
 * against the stand-in server: the account's tokens, the barcode token and the account barcode,
 * smart cards, token labels, token entitlements, token history and the barcode token event.
 * Each test logs in an account of its own, as the server keeps them across tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBasedTicketingUseCasesTest {


    /**
     * Started anew by setUp before each test; every action in the tests runs through it.
     */
    private ExampleApp app;

    @Before
    public void setUp() throws Exception {
        app = ExampleApp.start();
        // init runs before the account call, using the app's shared INIT arguments.
        ok("init", ExampleApp.INIT);
        // The random username makes the account new each time, so a test never meets tokens,
        // labels or entitlements from another run.
        ok("accountCreate", "[{\"username\":\"" + UUID.randomUUID() + "@example.com\",\"password\":\"correct horse\"}]");
    }

    @Test
    public void anEnrolledBarcodeTokenIsGotListedAndEnrolledOnlyOnce() throws Exception {
        // The fresh account has no barcode token yet, so getting one fails with that code.
        assertCode(AccountBasedTicketingError.CODE_NO_BARCODE_TOKEN, error("getBarcodeToken", "[]"));

        final JSONObject enrolled = json(ok("enrolBarcodeTokenWithLabel", "[\"Phone\"]"));
        assertEquals("Phone", enrolled.getString("label"));
        assertEquals("BARCODE", enrolled.getString("mediaType"));
        // The two answers are compared as JSON text, so getBarcodeToken must give the same fields
        // in the same order as the enrolment answer.
        assertEquals(enrolled.toString(), ok("getBarcodeToken", "[]"));

        final JSONObject info = json(ok("accountTokensInfo", "[]"));
        assertEquals(1, info.getJSONArray("tokens").length());
        // As the account's only token, the barcode token is also its primary tap-and-ride token.
        assertEquals(enrolled.getString("tokenId"), info.getJSONObject("primaryTapAndRideToken").getString("tokenId"));
        assertFalse(info.getJSONObject("accountStatus").getBoolean("canEnrolBarcode"));
        // A second enrolment is refused even under a different label, so the refusal turns on the
        // account, not the label.
        assertCode(AccountBasedTicketingError.CODE_USER_ALREADY_ENROLLED_IN_BARCODE_TOKEN_SCHEME,
                error("enrolBarcodeTokenWithLabel", "[\"Other phone\"]"));
    }

    @Test
    public void theAccountBarcodeNeedsAnEnrolledTokenAndALogin() throws Exception {
        // Without an enrolled token no generator can be made, even while logged in.
        assertCode(AccountBasedTicketingError.CODE_NO_BARCODE_TOKEN, error("createAccountBarcodeGenerator", "[]"));

        ok("enrolBarcodeTokenWithLabel", "[\"Phone\"]");
        ok("createAccountBarcodeGenerator", "[]");
        // Two payloads from the same generator, so the parts that stay fixed can be told from
        // those that may change.
        final byte[] first = payload();
        final byte[] second = payload();
        // The token's 16 payload bytes come first, then the extra fields, then the schema id.
        assertTrue(first.length > 17);
        // Only the first 16 bytes must match between the two payloads; a length above 17 leaves at
        // least one byte of extra fields between them and the final byte.
        assertArrayEquals(Arrays.copyOf(first, 16), Arrays.copyOf(second, 16));
        // The final byte is expected to be 1.
        assertEquals(1, first[first.length - 1]);

        // After logout the same call fails with the not-logged-in code, although the token is
        // still enrolled.
        ok("accountLogout", "[]");
        assertCode(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN, error("createAccountBarcodeGenerator", "[]"));
    }

    @Test
    public void aNewLabelReachesTheStoredTokenOnSyncAndIsAnnounced() throws Exception {
        final JSONObject enrolled = json(ok("enrolBarcodeTokenWithLabel", "[\"Phone\"]"));
        // Registers the onEvent callback under the callback id events, so its announcements come
        // back as answers outside the action calls and are collected by barcodeTokenEvents.
        app.activity.getPluginManager().exec("Talrovo", "onEvent", "events", "[]");

        // The argument is the token object exactly as enrolment returned it, plus the new label.
        ok("updateTokenLabel", "[{\"token\":" + enrolled + ",\"label\":\"Work phone\"}]");
        assertEquals("Work phone", json(ok("accountTokensInfo", "[]")).getJSONArray("tokens").getJSONObject(0).getString("label"));
        // accountTokensInfo already shows the new label, but the stored barcode token only picks
        // it up through syncBarcodeToken.
        ok("syncBarcodeToken", "[]");
        assertEquals("Work phone", json(ok("getBarcodeToken", "[]")).getString("label"));
        // The SDK's own refresh at start may store an issue of the token too, and announce it.
        final List<JSONObject> events = barcodeTokenEvents();
        // Every announced token must be the enrolled one, whichever issue of it was stored.
        for (JSONObject event : events) {
            assertEquals(enrolled.getString("tokenId"), event.getString("tokenId"));
        }
        // The newest announcement is the synced token, so it must carry the new label.
        assertEquals("Work phone", events.get(events.size() - 1).getString("label"));

        // A cleared label is no label, and a card without one is then taken too.
        ok("updateTokenLabel", "[{\"token\":" + enrolled + "}]");
        // Leaving out label clears it, so the token has no label key at all rather than an empty
        // one.
        assertFalse(json(ok("accountTokensInfo", "[]")).getJSONArray("tokens").getJSONObject(0).has("label"));
        // The answer lists the account's tokens, and the test takes index 1 as the card, with the
        // barcode token enrolled first.
        final JSONObject card = new JSONArray(ok("associateSmartCard",
                "[{\"inventoryControlNumber\":\"6301000000000002\",\"verificationCode\":\"8765\"}]")).getJSONObject(1);
        // The card may take Work phone because the barcode token no longer holds it; giving that
        // label back to the barcode token is then refused as a duplicate.
        ok("updateTokenLabel", "[{\"token\":" + card + ",\"label\":\"Work phone\"}]");
        assertCode(AccountBasedTicketingError.CODE_DUPLICATE_TOKEN_LABEL,
                error("updateTokenLabel", "[{\"token\":" + enrolled + ",\"label\":\"Work phone\"}]"));
    }

    @Test
    public void getTokenHistoryListsATokensEventsNewestFirst() throws Exception {
        final JSONObject enrolled = json(ok("enrolBarcodeTokenWithLabel", "[\"Phone\"]"));
        ok("updateTokenLabel", "[{\"token\":" + enrolled + ",\"label\":\"Work phone\"}]");

        // A limit of 10 is above the two events, so both come back: the label update first, then
        // the enrolment before it.
        final JSONArray events = json(ok("getTokenHistory", "[{\"token\":" + enrolled + ",\"limit\":10}]"))
                .getJSONArray("events");
        assertEquals(2, events.length());
        assertEquals("LABEL_UPDATED", events.getJSONObject(0).getString("action"));
        assertEquals("BARCODE_ENROLLED", events.getJSONObject(1).getString("action"));
    }

    @Test
    public void aSmartCardIsAssociatedOnceAndEachRefusalHasItsCode() throws Exception {
        // Three refusals, each with its own code: an unknown card number, a known number with the
        // wrong code, and an empty number with no code at all.
        assertCode(AccountBasedTicketingError.CODE_SMART_CARD_DOES_NOT_EXIST, error("associateSmartCard",
                "[{\"inventoryControlNumber\":\"6309999999999999\",\"verificationCode\":\"1111\"}]"));
        assertCode(AccountBasedTicketingError.CODE_VERIFICATION_CODE_DOESNT_MATCH, error("associateSmartCard",
                "[{\"inventoryControlNumber\":\"6301000000000001\",\"verificationCode\":\"0000\"}]"));
        assertCode(AccountBasedTicketingError.CODE_INVENTORY_CONTROL_NUMBER_IS_EMPTY, error("associateSmartCard",
                "[{\"inventoryControlNumber\":\"\"}]"));

        // Kept as text so the same request, label included, can be sent again at the end.
        final String card = "[{\"inventoryControlNumber\":\"6301000000000001\",\"verificationCode\":\"4321\",\"label\":\"Card\"}]";
        // The account holds no other token here, so the answer lists only the card, and it becomes
        // the primary tap-and-ride token.
        final JSONArray tokens = new JSONArray(ok("associateSmartCard", card));
        assertEquals(1, tokens.length());
        assertEquals("SMART_CARD", tokens.getJSONObject(0).getString("mediaType"));
        assertEquals("6301000000000001", tokens.getJSONObject(0).getString("inventoryControlNumber"));
        assertTrue(tokens.getJSONObject(0).getBoolean("primaryTapAndRideToken"));
        // The same card again without a label gives the already-associated code.
        assertCode(AccountBasedTicketingError.CODE_SMART_CARD_ALREADY_ASSOCIATED, error("associateSmartCard",
                "[{\"inventoryControlNumber\":\"6301000000000001\",\"verificationCode\":\"4321\"}]"));
        // With its label the same request gives the duplicate-label code instead, so the label
        // clash is reported ahead of the repeated association.
        assertCode(AccountBasedTicketingError.CODE_DUPLICATE_TOKEN_LABEL, error("associateSmartCard", card));
    }

    @Test
    public void aTokenEntitlementIsCreatedGivenANewProofAndCancelled() throws Exception {
        final JSONObject token = json(ok("enrolBarcodeTokenWithLabel", "[\"Phone\"]"));
        final JSONArray restrictions = new JSONArray(ok("getAvailableProductRestrictions", "[]"));
        JSONObject senior = null;
        // The loop keeps the last restriction named senior, and its whole object is then passed to
        // createTokenEntitlement.
        for (int i = 0; i < restrictions.length(); i++) {
            if ("senior".equals(restrictions.getJSONObject(i).getString("name"))) {
                senior = restrictions.getJSONObject(i);
            }
        }

        // The token and restriction objects are spliced into the argument text as JSON, along with
        // the proof id P-1.
        final JSONObject created = json(ok("createTokenEntitlement",
                "[{\"token\":" + token + ",\"productRestriction\":" + senior + ",\"proofId\":\"P-1\"}]"));
        assertEquals("senior", created.getString("productRestrictionName"));
        // The new entitlement shows under the account's only token with the same id.
        final JSONArray listed = json(ok("accountTokensInfo", "[]")).getJSONArray("tokens")
                .getJSONObject(0).getJSONArray("entitlements");
        assertEquals(1, listed.length());
        assertEquals(created.getInt("entitlementId"), listed.getJSONObject(0).getInt("entitlementId"));

        // Each step takes the entitlement as the step before returned it: update replaces the
        // proof with P-2, and cancel keeps the id and sets the status.
        final JSONObject updated = json(ok("updateTokenEntitlement",
                "[{\"entitlement\":" + created + ",\"proofId\":\"P-2\"}]"));
        assertEquals("P-2", updated.getString("proofId"));
        final JSONObject cancelled = json(ok("cancelTokenEntitlement", "[{\"entitlement\":" + updated + "}]"));
        assertEquals(created.getInt("entitlementId"), cancelled.getInt("entitlementId"));
        assertEquals("CANCELLED", cancelled.getString("status"));
    }

    /** The payload that generateAccountBarcode answers, decoded. */
    private byte[] payload() throws Exception {
        // The action answers a quoted JSON string; wrapping it in brackets lets JSONArray unquote
        // it before Base64 decoding.
        return Base64.getDecoder().decode(new JSONArray("[" + ok("generateAccountBarcode", "[]") + "]").getString(0));
    }

    /** The barcode tokens that the onEvent callback announced since the last look. */
    private List<JSONObject> barcodeTokenEvents() throws Exception {
        final List<JSONObject> tokens = new ArrayList<>();
        // takeOtherAnswers yields the answers that are not tied to an action call; only those
        // carrying a barcodeToken field are kept, in the order received.
        for (ExampleActivity.Answer answer : app.takeOtherAnswers()) {
            final JSONObject event = json(answer.result.getMessage());
            if (event.has("barcodeToken")) {
                tokens.add(event.getJSONObject("barcodeToken"));
            }
        }
        return tokens;
    }

    /** Runs the action and returns its one success message. */
    private String ok(String action, String args) throws Exception {
        // Passes OK as the status the action's result is expected to have.
        return app.answer(action, args, PluginResult.Status.OK).getMessage();
    }

    /** Runs the action and returns its one error message. */
    private String error(String action, String args) throws Exception {
        return app.answer(action, args, PluginResult.Status.ERROR).getMessage();
    }

    /**
     * Checks the domain as well as the code, so a matching code from another error domain does not
     * pass.
     */
    private static void assertCode(int code, String error) throws Exception {
        final JSONObject json = json(error);
        assertEquals(AccountBasedTicketingError.DOMAIN, json.getString("domain"));
        assertEquals(code, json.getInt("code"));
    }

    private static JSONObject json(String message) throws Exception {
        return new JSONObject(message);
    }
}
