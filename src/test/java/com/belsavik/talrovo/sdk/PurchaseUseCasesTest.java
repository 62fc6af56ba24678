/*
 * Drives the purchase use cases end to end against a local server. setUp adds the two external
 * purchase modes to the example configuration before building the SDK. Each test goes through the
 * public use cases and then reads the wallet to see which tickets were issued. The server's card
 * outcome is shared between tests, so tearDown puts it back to declined after every test. Two
 * helpers support the tests: one unwraps results, failing with the whole error chain, and the
 * other pulls the server's refusal code out of a purchase error.
 */
package com.belsavik.talrovo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.internal.models.purchase.ExternalOrderRequest;
import com.belsavik.talrovo.sdk.models.purchase.ExternalPaymentRequest;
import com.belsavik.talrovo.sdk.models.purchase.ExternalPaymentRequestBody;
import com.belsavik.talrovo.sdk.models.purchase.OrderItem;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import standin.PurchaseEndpoints;
import standin.StandInServer;
import standin.State;

/**
 * The purchase use cases of an SDK built from the example configuration, with the external
 * purchase modes as well, as a library caller uses them, against the stand-in server, whose
 * billing answers unpaid unless a test sets it to pay.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseUseCasesTest {

    private static final String EMAIL = "rider@example.com";

    private State server;
    private AndroidTalroVoSdk sdk;
    private PurchaseUseCases purchases;

    @Before
    public void setUp() throws Exception {
        // The server is started once for the run, and only its state is kept here, which tearDown
        // needs to reset the card outcome.
        server = StandInServer.startOnce().state;
        final Application application = RuntimeEnvironment.getApplication();
        // Parses the configuration asset, replaces its purchaseModes with SDK plus both external
        // modes, and hands the edited JSON to the builder as a stream.
        final JSONObject configuration = new JSONObject(new String(application.getAssets()
                .open("public/assets/configuration/uat.EXAMPLE.config.justrideconfig").readAllBytes(),
                StandardCharsets.UTF_8)).put("purchaseModes",
                new JSONArray().put("SDK").put("EXTERNAL_MPG").put("EXTERNAL_PROVISIONING"));
        sdk = AndroidTalroVoSdk.builder(false)
                .application(application)
                .configuration(new ByteArrayInputStream(configuration.toString().getBytes(StandardCharsets.UTF_8)))
                .build();
        purchases = sdk.getPurchaseUseCases();
    }

    @After
    public void tearDown() {
        // Resets the outcome to declined so that a test which switched it to paid does not leave
        // later tests paying.
        PurchaseEndpoints.setCardOutcome(server, PurchaseEndpoints.DECLINED);
    }

    @Test
    public void anABTOrderForACheckinOffersTheABTProduct() {
        final UseCaseResult<OrderSummary> order = purchases.createABTOrder("checkin-1");
        assertNull(order.getError());
        assertEquals(1, order.getResponse().getAvailableProducts().size());
        assertEquals("ABT", order.getResponse().getAvailableProducts().get(0).getExternalProductReference());
    }

    @Test
    public void theServerCompletesOnlyTheExternalRequestsTheSdkGaveAndIssuesTheirTickets() {
        // The payment request comes from a finalised order for two singles. The copy below keeps
        // its reference, amount, products, brand, token and headers but changes the user identity,
        // and the server refuses that copy as not issued.
        final ExternalPaymentRequest payment = success(purchases.getExternalPaymentRequest(
                success(purchases.finaliseOrder(order("SINGLE", 2))), EMAIL));
        final ExternalPaymentRequestBody body = payment.getBody();
        final ExternalPaymentRequest anotherRider = new ExternalPaymentRequest(new ExternalPaymentRequestBody(
                new UserIdentity("another-app", null), body.getRequestReference(), body.getAmount(),
                body.getProducts(), null), payment.getFullBrandId(), payment.getPaymentAuthorisationToken(),
                payment.getHeaders());
        assertEquals("REQUEST_NOT_ISSUED", refusal(purchases.completeExternalPaymentRequest(anotherRider)));
        // With the card still declined, the real request is refused with the declined code. Once
        // the outcome is paid it completes, and a second completion is refused as already
        // completed.
        assertEquals(PurchaseEndpoints.DECLINED, refusal(purchases.completeExternalPaymentRequest(payment)));
        PurchaseEndpoints.setCardOutcome(server, PurchaseEndpoints.PAID);
        assertNull(purchases.completeExternalPaymentRequest(payment).getError());
        assertEquals("ORDER_ALREADY_COMPLETED", refusal(purchases.completeExternalPaymentRequest(payment)));
        // The quantity-two order puts two tickets in the wallet, and both are counted as inactive.
        assertEquals(2, inactiveTickets());

        // Tests the external order path. A hand-built request naming an unknown product and a
        // made-up order reference is refused as not issued. The SDK's own request completes and
        // adds one more ticket, bringing the total to three.
        final ExternalOrderRequest request = success(purchases.getExternalOrderRequest(order("DAY", 1), EMAIL));
        final ExternalOrderRequest unknownProduct = new ExternalOrderRequest(Collections.singletonList(
                new OrderItem("NO-SUCH-PRODUCT", "journey-9", 1, null, null)), request.getUserIdentity(), EMAIL,
                "made-up-order");
        assertEquals("REQUEST_NOT_ISSUED", refusal(purchases.completeExternalOrderRequest(unknownProduct)));
        assertNull(purchases.completeExternalOrderRequest(request).getError());
        assertEquals(3, inactiveTickets());
    }

    /** Creates an order of one product, selected quantity times. */
    private OrderSummary order(String productCode, int quantity) {
        // The first available product of the created order is the one added, so the product code
        // must yield it at index 0.
        final OrderSummary order = success(purchases.createOrder(Collections.singletonList(productCode)));
        return success(purchases.addProductToOrder(order, order.getAvailableProducts().get(0), quantity));
    }

    private int inactiveTickets() {
        return success(sdk.getWalletUseCases().getWalletStatus()).getInactive();
    }

    /** The server's error code in the purchase error of a refused request. */
    private static String refusal(UseCaseResult<Void> result) {
        // If the request succeeded, the error is null and the next line throws, failing the test.
        // Otherwise the outer error must be in the purchase domain, and the server's code is the
        // description one level down.
        final Error error = result.getError();
        assertEquals("purchase", error.getDomain());
        return error.getUnderlyingError().getDescription();
    }

    private static <T> T success(UseCaseResult<T> result) {
        // Fails with the recursive description so that the whole error chain appears in the test
        // report, rather than a null response failing later.
        if (result.hasFailed()) {
            throw new AssertionError(result.getError().getRecursiveErrorDescription());
        }
        return result.getResponse();
    }
}
