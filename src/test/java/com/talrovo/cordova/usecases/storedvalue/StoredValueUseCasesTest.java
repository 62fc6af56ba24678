package com.talrovo.cordova.usecases.storedvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.error.storedvalue.AutoloadsError;
import com.belsavik.talrovo.sdk.models.storedvalue.AutoloadStatus;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpInfo;
import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.purchase.PurchaseUseCases;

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

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.PurchaseEndpoints;
import standin.StandInServer;
import standin.State;
import standin.StoredValueEndpoints;

/**
 * The stored value actions as JS calls them through the plugin's routers, for a new account per
 * test, against an SDK built from the example configuration and the stand-in server, whose
 * billing declines cards unless a test says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class StoredValueUseCasesTest {

    private final BlockingQueue<PluginResult> results = new LinkedBlockingQueue<>();
    private State server;
    private AndroidTalroVoSdk sdk;
    private String accountId;
    private StoredValueUseCases storedValue;
    private PurchaseUseCases purchases;

    private interface Router {
        BaseUseCase getUseCase(String action, JSONArray args, CallbackContext callbackContext);
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startOnce().state;
        final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        sdk = AndroidTalroVoSdk.builder(false)
                .application(activity.getApplication())
                .configuration(activity.getAssets()
                        .open("public/assets/configuration/uat.EXAMPLE.config.justrideconfig"))
                .build();
        accountId = sdk.getAccountUseCases().createAccount(
                "rider-" + UUID.randomUUID() + "@example.com", "correct horse").getResponse().getAccountId();
        final UseCaseExecutor executor = new UseCaseExecutor(new CordovaInterfaceImpl(activity));
        storedValue = new StoredValueUseCases(executor, sdk, new JsonConverter());
        purchases = new PurchaseUseCases(executor, sdk, new JsonConverter());
    }

    @After
    public void tearDown() {
        PurchaseEndpoints.setCardOutcome(server, PurchaseEndpoints.DECLINED);
    }

    @Test
    public void topUpsOutsideTheLimitsAreRefusedAndADeclinedTopUpReachesJs() throws Exception {
        final JSONObject info = ok(storedValue::getUseCase, "svaGetAddFundsInfo", null);
        assertEquals(0, info.getJSONObject("currentBalance").getInt("amount"));
        assertEquals(StoredValueEndpoints.MINIMUM_TOP_UP, info.getJSONObject("minimumTopUp").getInt("amount"));
        assertEquals(StoredValueEndpoints.MAXIMUM_BALANCE, info.getJSONObject("maximumTopUp").getInt("amount"));

        assertEquals(151, error(storedValue::getUseCase, "svaCompleteAddFundsWithNewCard", topUp(info, 100)).getInt("code"));
        assertEquals(150, error(storedValue::getUseCase, "svaCompleteAddFundsWithNewCard",
                topUp(info, StoredValueEndpoints.MAXIMUM_BALANCE + 1)).getInt("code"));
        final JSONObject declined = error(storedValue::getUseCase, "svaCompleteAddFundsWithNewCard", topUp(info, 1000));
        assertEquals("purchase", declined.getString("domain"));
        assertEquals(119, declined.getInt("code"));

        assertEquals(0, ok(storedValue::getUseCase, "svaGetStoredValueInfo", null)
                .getJSONObject("balance").getInt("amount"));
    }

    @Test
    public void aPaidTopUpRaisesTheBalanceWhichAStoredValuePurchaseMayNotExceed() throws Exception {
        PurchaseEndpoints.setCardOutcome(server, PurchaseEndpoints.PAID);
        final JSONObject info = ok(storedValue::getUseCase, "svaGetAddFundsInfo", null);
        final JSONObject toppedUp = ok(storedValue::getUseCase, "svaCompleteAddFundsWithNewCard", topUp(info, 1000));
        assertEquals(1000, toppedUp.getJSONObject("balance").getInt("amount"));
        assertEquals(1000, ok(storedValue::getUseCase, "svaGetStoredValueInfo", null)
                .getJSONObject("balance").getInt("amount"));

        order("DAY", 2, 1);
        final JSONObject paid = ok(purchases::getUseCase, "purchaseCompleteWithStoredValue", null);
        assertTrue(paid.getString("purchaseId").length() > 0);
        assertEquals(370, StoredValueEndpoints.pot(server, accountId).balance);

        order("SINGLE", 1, 2);
        final JSONObject refused = error(purchases::getUseCase, "purchaseCompleteWithStoredValue", null);
        assertEquals("purchase", refused.getString("domain"));
        assertEquals(153, refused.getInt("code"));
        assertEquals(370, StoredValueEndpoints.pot(server, accountId).balance);
    }

    @Test
    public void autoloadAmountsAreCheckedAgainstTheBrandsLimits() throws Exception {
        final TopUpInfo info = sdk.getStoredValueUseCases().getTopUpInfo().getResponse();
        assertEquals(500, info.getAutoloadOptions().getMinimumThreshold());
        final JSONObject existing = new JSONObject().put("svaAutoloadId", "autoload-1").put("status", "ACTIVE")
                .put("threshold", money(500)).put("amount", money(1000)).put("createdAt", "2024-01-01T00:00:00Z");
        StoredValueEndpoints.autoloads(server).computeIfAbsent(accountId, k -> new ConcurrentHashMap<>())
                .put("autoload-1", existing);

        final com.belsavik.talrovo.sdk.error.Error thresholdTooLow = autoloadError(sdk.getStoredValueUseCases()
                .updateAutoload("autoload-1", 2000, 100, AutoloadStatus.ACTIVE));
        assertEquals(AutoloadsError.class, thresholdTooLow.getClass());
        assertEquals(111, thresholdTooLow.getCode().intValue());
        assertEquals(109, autoloadError(sdk.getStoredValueUseCases()
                .updateAutoload("autoload-1", 1000, 2000, AutoloadStatus.ACTIVE)).getCode().intValue());
        assertTrue(sdk.getStoredValueUseCases()
                .updateAutoload("autoload-1", 2000, 1000, AutoloadStatus.ACTIVE).getError() == null);

        final JSONObject autoload = ok(storedValue::getUseCase, "getAutoload", null);
        assertEquals(2000, autoload.getJSONObject("amount").getInt("amount"));
        assertEquals(1000, autoload.getJSONObject("threshold").getInt("amount"));
    }

    private static com.belsavik.talrovo.sdk.error.Error autoloadError(UseCaseResult<?> result) {
        assertTrue(result.hasFailed());
        return result.getError();
    }

    private void order(String productCode, int productId, int quantity) throws Exception {
        ok(purchases::getUseCase, "purchaseCreateOrder",
                new JSONObject().put("productCodes", new JSONArray().put(productCode)));
        ok(purchases::getUseCase, "purchaseAddProductToOrder",
                new JSONObject().put("productId", productId).put("quantity", quantity));
        ok(purchases::getUseCase, "purchaseFinaliseOrder", null);
    }

    private static JSONObject topUp(JSONObject info, long amount) throws Exception {
        return new JSONObject().put("amount", amount).put("addFundsRequestId", info.getString("topUpRequestId"))
                .put("newCardPaymentData", new JSONObject().put("cardholderName", "A Rider")
                        .put("fullPan", "4111111111111111").put("cardExpiryDate", "1230")
                        .put("securityCode", "123").put("postalCode", "N1 9GU"));
    }

    private static JSONObject money(int amount) throws Exception {
        return new JSONObject().put("amount", amount).put("currencyCode", "USD");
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
