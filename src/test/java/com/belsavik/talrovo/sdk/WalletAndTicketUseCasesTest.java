package com.belsavik.talrovo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.RefundError;
import com.belsavik.talrovo.sdk.jobs.ticket.get.AvailableTicketsSortOrder;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import standin.StandInServer;
import standin.State;
import standin.TicketEndpoints;

/**
 * The wallet and ticket use cases of an SDK built from the example configuration, against the
 * stand-in server, for a new account per test whose tickets the server issues.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletAndTicketUseCasesTest {

    private static final long HOUR = 60 * 60 * 1000L;

    private State server;
    private AndroidTalroVoSdk sdk;
    private String accountId;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startOnce().state;
        final Application application = RuntimeEnvironment.getApplication();
        sdk = new AndroidTalroVoSdkBuilder(false)
                .application(application)
                .configuration(application.getAssets()
                        .open("public/assets/configuration/uat.EXAMPLE.config.justrideconfig"))
                .build();
        accountId = success(sdk.getAccountUseCases().createAccount(
                "rider-" + UUID.randomUUID() + "@example.com", "correct horse")).getAccountId();
    }

    @Test
    public void aSyncBringsTheAccountsTicketsAndDropsTheOnesItNoLongerHolds() throws Exception {
        final String live = issue(new JSONObject());
        final String later = issue(new JSONObject().put("validityPeriod", new JSONObject()
                .put("validFromTimestamp", System.currentTimeMillis() + HOUR)
                .put("validToTimestamp", System.currentTimeMillis() + 2 * HOUR)));

        WalletStatus status = success(sdk.getWalletUseCases().syncWallet());
        assertEquals(1, status.getInactive());
        assertEquals(1, status.getNotYetValid());
        assertEquals(List.of(later, live), ids(success(sdk.getWalletUseCases()
                .getAvailableTickets(AvailableTicketsSortOrder.EXPIRY_DATE_ASCENDING))));

        TicketEndpoints.tickets(server).get(live).put("ownerId", "someone else");
        status = success(sdk.getWalletUseCases().syncWallet());
        assertEquals(0, status.getInactive());
        assertEquals(List.of(later), ids(success(sdk.getWalletUseCases()
                .getAvailableTickets(AvailableTicketsSortOrder.EXPIRY_DATE_ASCENDING))));
        assertTrue(sdk.getTicketUseCases().getTicketDetails(live).hasFailed());
    }

    @Test
    public void aUsedOrActiveTicketIsNotRefundedAndAnUnusedOneIs() throws Exception {
        final long now = System.currentTimeMillis();
        final String used = issue(new JSONObject().put("activationDetails", new JSONObject()
                .put("activationDurationMinutes", 60).put("maxActivations", 1).put("activations", 1)
                .put("activationStartTimestamp", now - 2 * HOUR).put("firstActivationTimestamp", now - 2 * HOUR)));
        final String active = issue(new JSONObject().put("activationDetails", new JSONObject()
                .put("activationDurationMinutes", 60).put("maxActivations", 2).put("activations", 1)
                .put("activationStartTimestamp", now).put("firstActivationTimestamp", now)));
        final String unused = issue(new JSONObject().put("price",
                new JSONObject().put("amount", 300).put("currencyCode", "USD")));
        success(sdk.getWalletUseCases().syncWallet());

        for (String ticketId : List.of(used, active)) {
            final Error error = failure(sdk.getTicketUseCases().requestTicketRefundPreview(ticketId));
            assertEquals(RefundError.DOMAIN, error.getDomain());
            assertEquals(RefundError.CODE_TICKET_NOT_REFUNDABLE, error.getCode());
        }

        final RefundPreview preview = success(sdk.getTicketUseCases().requestTicketRefundPreview(unused));
        assertEquals(Collections.singletonList(unused), preview.getRefundableTicketIds());
        assertEquals(Integer.valueOf(300), preview.getRefundAmount().getAmount());
        success(sdk.getTicketUseCases().confirmTicketRefund(preview));

        assertEquals("REFUNDED", TicketEndpoints.tickets(server).get(unused).getString("state"));
        assertEquals("REFUNDED", success(sdk.getTicketUseCases().getTicketDetails(unused)).getState());
        assertEquals(RefundError.CODE_TICKET_NOT_REFUNDABLE,
                failure(sdk.getTicketUseCases().requestTicketRefundPreview(unused)).getCode());
    }

    @Test
    public void aReceiptIsSentAgainForTheAccountsOwnTicketOnly() throws Exception {
        final String mine = issue(new JSONObject());
        final String theirs = TicketEndpoints.issue(server, "someone else", "purchase-" + UUID.randomUUID(),
                new JSONObject()).getString("id");
        success(sdk.getWalletUseCases().syncWallet());

        success(sdk.getTicketUseCases().requestTicketReceipt(mine));
        failure(sdk.getTicketUseCases().requestTicketReceipt(theirs));
        assertTrue(TicketEndpoints.resentReceipts(server).contains(mine));
        assertFalse(TicketEndpoints.resentReceipts(server).contains(theirs));
    }

    private String issue(JSONObject fields) throws Exception {
        return TicketEndpoints.issue(server, accountId, "purchase-" + UUID.randomUUID(), fields).getString("id");
    }

    private static List<String> ids(List<TicketSummary> summaries) {
        final List<String> ids = new ArrayList<>();
        for (TicketSummary summary : summaries) {
            ids.add(summary.getTicketId());
        }
        return ids;
    }

    private static <T> T success(UseCaseResult<T> result) {
        assertFalse(String.valueOf(result.getError()), result.hasFailed());
        return result.getResponse();
    }

    private static Error failure(UseCaseResult<?> result) {
        assertTrue(result.hasFailed());
        return result.getError();
    }
}
