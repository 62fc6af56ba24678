package com.belsavik.talrovo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The purchase use cases of an SDK built from the example configuration, as a library caller
 * uses them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseUseCasesTest {

    private PurchaseUseCases purchases;

    @Before
    public void setUp() throws Exception {
        StandInServer.startOnce();
        final Application application = RuntimeEnvironment.getApplication();
        purchases = AndroidTalroVoSdk.builder(false)
                .application(application)
                .configuration(application.getAssets()
                        .open("public/assets/configuration/uat.EXAMPLE.config.justrideconfig"))
                .build()
                .getPurchaseUseCases();
    }

    @Test
    public void anABTOrderForACheckinOffersTheABTProduct() {
        final UseCaseResult<OrderSummary> order = purchases.createABTOrder("checkin-1");
        assertNull(order.getError());
        assertEquals(1, order.getResponse().getAvailableProducts().size());
        assertEquals("ABT", order.getResponse().getAvailableProducts().get(0).getExternalProductReference());
    }
}
