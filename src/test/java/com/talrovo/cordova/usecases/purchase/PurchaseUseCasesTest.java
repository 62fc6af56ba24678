package com.talrovo.cordova.usecases.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.wallet.WalletUseCases;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import standin.PurchaseEndpoints;
import standin.StandInServer;
import standin.State;
import standin.TicketEndpoints;

/**
 * The purchase actions as JS calls them through the plugin's routers, for a device without an
 * account, against an SDK built from the example configuration and the stand-in server, whose
 * billing declines cards unless a test says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseUseCasesTest {

    private final BlockingQueue<PluginResult> results = new LinkedBlockingQueue<>();
    private State server;
    private PurchaseUseCases purchases;
    private WalletUseCases wallet;

    private interface Router {
        BaseUseCase getUseCase(String action, JSONArray args, CallbackContext callbackContext);
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startOnce().state;
        final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final AndroidTalroVoSdk sdk = AndroidTalroVoSdk.builder(false)
                .application(activity.getApplication())
                .configuration(activity.getAssets()
                        .open("public/assets/configuration/uat.EXAMPLE.config.justrideconfig"))
                .build();
        final UseCaseExecutor executor = new UseCaseExecutor(new CordovaInterfaceImpl(activity));
        purchases = new PurchaseUseCases(executor, sdk, new JsonConverter());
        wallet = new WalletUseCases(executor, sdk);
    }

    @After
    public void tearDown() {
        PurchaseEndpoints.setCardOutcome(server, PurchaseEndpoints.DECLINED);
    }

    @Test
    public void theOrderTotalWithItsFeeIsWhatIsDueAndADeclinedCardReachesJs() throws Exception {
        final JSONObject created = ok(purchases::getUseCase, "purchaseCreateOrder",
                new JSONObject().put("productCodes", new JSONArray().put("SINGLE").put("DAY")));
        assertEquals(2, created.getJSONArray("availableProducts").length());
        assertEquals(0, created.getJSONObject("totalPrice").getInt("amount"));

        ok(purchases::getUseCase, "purchaseAddProductToOrder", new JSONObject().put("productId", 1).put("quantity", 2));
        final JSONObject order = ok(purchases::getUseCase, "purchaseAddProductToOrder",
                new JSONObject().put("productId", 2).put("quantity", 1));
        assertEquals(1100, order.getJSONObject("totalPrice").getInt("amount"));
        assertEquals(2, order.getJSONArray("lineItems").length());
        assertTrue(order.getBoolean("mayHaveTransactionFee"));
        assertEquals(103, error(purchases::getUseCase, "purchaseAddProductToOrder",
                new JSONObject().put("productId", 1).put("quantity", 9)).getInt("code"));

        final JSONObject finalised = ok(purchases::getUseCase, "purchaseFinaliseOrder", null);
        assertEquals(1100, finalised.getJSONObject("totalPrice").getInt("amount"));
        assertEquals(30, finalised.getJSONObject("transactionFee").getInt("amount"));
        assertEquals(1130, finalised.getJSONObject("paymentDue").getInt("amount"));

        final JSONObject declined = error(purchases::getUseCase, "purchaseCompleteWithNewCard", card());
        assertEquals("purchase", declined.getString("domain"));
        assertEquals(119, declined.getInt("code"));
    }

    @Test
    public void aPaidOrderIsIssuedToTheWalletIdWhichStaysTheSame() throws Exception {
        final String walletId = result(wallet(), "walletId", null).getStrMessage();
        assertEquals(walletId, result(wallet(), "walletId", null).getStrMessage());

        buyTwoSingles();
        PurchaseEndpoints.setCardOutcome(server, PurchaseEndpoints.PAID);
        ok(purchases::getUseCase, "purchaseCompleteWithNewCard", card());

        assertEquals(2, ticketsOwnedBy(walletId));
        final JSONObject status = ok(wallet(), "walletSync", null);
        assertEquals(2, status.getInt("inactive"));
    }

    @Test
    public void aChallengedPaymentGivesTicketsOnlyOnceTheRiderPassesTheChallenge() throws Exception {
        final String walletId = result(wallet(), "walletId", null).getStrMessage();
        buyTwoSingles();
        PurchaseEndpoints.setCardOutcome(server, PurchaseEndpoints.CHALLENGE);

        final JSONObject response = ok(purchases::getUseCase, "purchaseComplete3DsPaymentWithNewCard",
                new JSONObject().put("newCardPaymentData", card())
                        .put("supported3DSVersions", new JSONArray().put("1.0")));
        assertEquals("ACTION_REQUIRED", response.getString("result"));
        assertEquals(0, ticketsOwnedBy(walletId));

        final HttpsURLConnection issuer = (HttpsURLConnection) new URL(
                response.getJSONObject("threeDS1Challenge").getString("issuerURL")).openConnection();
        issuer.setRequestMethod("POST");
        issuer.setDoOutput(true);
        issuer.getOutputStream().write(("MD=" + response.getString("purchaseId")).getBytes());
        assertEquals(200, issuer.getResponseCode());

        assertEquals(2, ok(wallet(), "walletSync", null).getInt("inactive"));
    }

    private void buyTwoSingles() throws Exception {
        ok(purchases::getUseCase, "purchaseCreateOrder",
                new JSONObject().put("productCodes", new JSONArray().put("SINGLE")));
        ok(purchases::getUseCase, "purchaseAddProductToOrder", new JSONObject().put("productId", 1).put("quantity", 2));
        ok(purchases::getUseCase, "purchaseFinaliseOrder", null);
    }

    private int ticketsOwnedBy(String ownerId) {
        int count = 0;
        for (JSONObject ticket : TicketEndpoints.tickets(server).values()) {
            count += ownerId.equals(ticket.optString("ownerId")) ? 1 : 0;
        }
        return count;
    }

    private static JSONObject card() throws Exception {
        return new JSONObject().put("cardholderName", "A Rider").put("fullPan", "4111111111111111")
                .put("cardExpiryDate", "1230").put("securityCode", "123").put("postalCode", "N1 9GU")
                .put("emailAddress", "rider@example.com");
    }

    private Router wallet() {
        return (action, args, callbackContext) -> wallet.getUseCase(action, callbackContext);
    }

    private JSONObject ok(Router router, String action, JSONObject argument) throws Exception {
        final PluginResult result = result(router, action, argument);
        assertEquals(result.getMessage(), PluginResult.Status.OK.ordinal(), result.getStatus());
        return new JSONObject(result.getMessage());
    }

    private JSONObject error(Router router, String action, JSONObject argument) throws Exception {
        final PluginResult result = result(router, action, argument);
        assertEquals(result.getMessage(), PluginResult.Status.ERROR.ordinal(), result.getStatus());
        return new JSONObject(result.getMessage());
    }

    private PluginResult result(Router router, String action, JSONObject argument) throws Exception {
        final CallbackContext callbackContext = new CallbackContext(action, null) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                results.add(pluginResult);
            }
        };
        router.getUseCase(action, new JSONArray().put(argument == null ? new JSONObject() : argument),
                callbackContext).execute();
        final PluginResult result = results.poll(60, TimeUnit.SECONDS);
        assertTrue("no answer to " + action, result != null);
        return result;
    }
}
