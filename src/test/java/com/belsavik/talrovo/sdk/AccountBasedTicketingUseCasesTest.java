package com.belsavik.talrovo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;
import com.belsavik.talrovo.sdk.generators.abt.PayloadGenerationResult;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;
import com.belsavik.talrovo.sdk.platform.events.BarcodeTokenUpdatedEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import standin.StandInServer;

/**
 * The account based ticketing use cases of an SDK built from the example configuration with
 * account based ticketing turned on, against the stand-in server on its port. Each test has its own account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBasedTicketingUseCasesTest {

    private AndroidTalroVoSdk sdk;
    private AccountBasedTicketingUseCases abt;

    @Before
    public void setUp() throws Exception {
        StandInServer.startOnce();
        final Application application = RuntimeEnvironment.getApplication();
        sdk = AndroidTalroVoSdk.builder(false)
                .application(application)
                .configuration(configurationWithAccountBasedTicketing(application))
                .build();
        abt = sdk.getAccountBasedTicketingUseCases();
        success(sdk.getAccountUseCases().createAccount(UUID.randomUUID() + "@example.com", "correct horse"));
    }

    @Test
    public void anEnrolledBarcodeTokenIsStoredListedAndEnrolledOnlyOnce() {
        assertEquals(AccountBasedTicketingError.CODE_NO_BARCODE_TOKEN, failure(abt.getBarcodeToken()).getCode());

        final BarcodeToken enrolled = success(abt.enrolBarcodeToken("Phone"));
        assertEquals("Phone", enrolled.getLabel());
        assertEquals(enrolled, success(abt.getBarcodeToken()));

        final AccountTokensInfo info = success(abt.getAccountTokensInfo());
        assertEquals(1, info.getTokens().size());
        assertEquals(enrolled.getTokenId(), info.getPrimaryTapAndRideToken().getTokenId());
        assertEquals("BARCODE", info.getTokens().get(0).getMediaType());
        assertFalse(info.getAccountStatus().canEnrolBarcode());

        assertEquals(AccountBasedTicketingError.CODE_USER_ALREADY_ENROLLED_IN_BARCODE_TOKEN_SCHEME,
                failure(abt.enrolBarcodeToken("Other phone")).getCode());
    }

    @Test
    public void aNewLabelReachesTheStoredTokenOnSyncAndTheTokenHistory() throws Exception {
        final BarcodeToken enrolled = success(abt.enrolBarcodeToken("Phone"));
        final AccountToken token = success(abt.getAccountTokensInfo()).getTokens().get(0);
        final List<BarcodeTokenUpdatedEvent> events = new ArrayList<>();
        sdk.getNotificationService().subscribe(BarcodeTokenUpdatedEvent.class, events::add);

        success(abt.updateTokenLabel(token, "Work phone"));
        assertEquals("Phone", success(abt.getBarcodeToken()).getLabel());
        success(abt.syncBarcodeToken());
        assertEquals("Work phone", success(abt.getBarcodeToken()).getLabel());
        assertEquals(1, events.size());
        assertEquals(enrolled.getTokenId(), events.get(0).getBarcodeToken().getTokenId());
        // Nothing has changed since, so a second sync stores and announces nothing.
        success(abt.syncBarcodeToken());
        assertEquals(1, events.size());

        final JSONArray history = new JSONObject(success(abt.getTokenHistory(token, 10, null, null, null)))
                .getJSONArray("events");
        assertEquals(2, history.length());
        assertEquals("LABEL_UPDATED", history.getJSONObject(0).getString("action"));
        assertEquals("BARCODE_ENROLLED", history.getJSONObject(1).getString("action"));
    }

    @Test
    public void theAccountBarcodeNeedsAnEnrolledToken() {
        assertEquals(AccountBasedTicketingError.CODE_NO_BARCODE_TOKEN,
                failure(abt.getAccountBarcodeGenerator()).getCode());

        success(abt.enrolBarcodeToken(null));
        final AccountBarcodeGenerator generator = success(abt.getAccountBarcodeGenerator());
        final PayloadGenerationResult first = generator.generatePayload();
        final PayloadGenerationResult second = generator.generatePayload();
        assertFalse(first.hasFailed());
        // The token's 16 payload bytes come first, then the extra fields, then the schema id.
        final byte[] firstBytes = Base64.getDecoder().decode(first.getPayload());
        final byte[] secondBytes = Base64.getDecoder().decode(second.getPayload());
        assertTrue(firstBytes.length > 17);
        assertEquals(new String(firstBytes, 0, 16, StandardCharsets.ISO_8859_1),
                new String(secondBytes, 0, 16, StandardCharsets.ISO_8859_1));
        assertEquals(1, firstBytes[firstBytes.length - 1]);

        success(sdk.getAccountUseCases().accountLogout());
        assertEquals(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN,
                failure(abt.getAccountBarcodeGenerator()).getCode());
    }

    @Test
    public void aSmartCardIsAssociatedOnceAndAnUnknownCardIsRefused() {
        assertEquals(AccountBasedTicketingError.CODE_SMART_CARD_DOES_NOT_EXIST,
                failure(abt.associateSmartCard("6309999999999999", "1111", null, null)).getCode());
        assertEquals(AccountBasedTicketingError.CODE_SMART_CARD_DOES_NOT_EXIST,
                failure(abt.associateSmartCard("6301000000000001", "0000", null, null)).getCode());
        assertEquals(AccountBasedTicketingError.CODE_INVENTORY_CONTROL_NUMBER_IS_EMPTY,
                failure(abt.associateSmartCard("", null, null, null)).getCode());

        final List<AccountToken> tokens = success(abt.associateSmartCard("6301000000000001", "4321", null, "Card"));
        assertEquals(1, tokens.size());
        assertEquals("SMART_CARD", tokens.get(0).getMediaType());
        assertEquals("6301000000000001", tokens.get(0).getInventoryControlNumber());
        assertTrue(tokens.get(0).isPrimaryTapAndRideToken());
        assertEquals(AccountBasedTicketingError.CODE_SMART_CARD_ALREADY_ASSOCIATED,
                failure(abt.associateSmartCard("6301000000000001", "4321", null, null)).getCode());
    }

    @Test
    public void anEntitlementMadeForATokenIsListedOnIt() {
        success(abt.enrolBarcodeToken("Phone"));
        final AccountToken token = success(abt.getAccountTokensInfo()).getTokens().get(0);
        ProductRestriction student = null;
        for (ProductRestriction restriction : success(sdk.getAccountUseCases().getAvailableProductRestrictions())) {
            if ("student".equals(restriction.getName())) {
                student = restriction;
            }
        }

        success(abt.createTokenEntitlement(token, student, null));
        final AccountToken listed = success(abt.getAccountTokensInfo()).getTokens().get(0);
        assertEquals(1, listed.getEntitlements().size());
        assertEquals("student", listed.getEntitlements().get(0).getProductRestrictionName());
    }

    static InputStream configurationWithAccountBasedTicketing(Application application) throws Exception {
        try (Scanner scanner = new Scanner(application.getAssets()
                .open("public/assets/configuration/uat.EXAMPLE.config.justrideconfig"), "UTF-8")) {
            final JSONObject json = new JSONObject(scanner.useDelimiter("\\A").next());
            json.put("accountBasedTicketingEnabled", true);
            json.put("hostname", "localhost:" + StandInServer.PORT);
            return new ByteArrayInputStream(json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static <T> T success(UseCaseResult<T> result) {
        assertFalse(String.valueOf(result.getError()), result.hasFailed());
        return result.getResponse();
    }

    private static Error failure(UseCaseResult<?> result) {
        assertTrue(result.hasFailed());
        assertNull(result.getResponse());
        assertNotNull(result.getError());
        return result.getError();
    }
}
