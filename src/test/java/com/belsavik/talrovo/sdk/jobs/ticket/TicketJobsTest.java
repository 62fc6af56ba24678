/*
 * Wires a ServiceLocator by hand, using in-memory file and credential storage and a clock that
 * returns the field now, then lets the ticket modules register their jobs on top. Tickets go in
 * through SaveTicketsJob and are read back through GetTicketJob or the list use cases. State and
 * timestamps are derived at read time, so the tests assign now and read again instead of updating
 * tickets. The maps files and credentials and the list unwritableFiles are shared with the inner
 * storage classes. Tests use them to inspect what was stored and to make chosen saves fail.
 */
package com.belsavik.talrovo.sdk.jobs.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.converters.ConvertersModule;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.SyncProcessingError;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.PriceFormatter;
import com.belsavik.talrovo.sdk.helpers.SafeConversionUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.LocalTicketSyncData;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncData;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.DeviceCredentials;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.fare_blocks.FareBlocksMatcherJob;
import com.belsavik.talrovo.sdk.api.broker.ticket.receipt.ResendReceiptClient;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy.StrategyModule;
import com.belsavik.talrovo.sdk.jobs.ticket.get.AvailableTicketsSortOrder;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetAvailableTicketsUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetHistoricalTicketsUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetWalletJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.GetTicketSyncDataJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.ProcessTicketSyncJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.TicketActivationJobsModule;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.TicketActivationRecordStorage;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;
import com.belsavik.talrovo.sdk.platform.time.AndroidTimestampConverter;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.platform.time.TimestampConverter;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The ticket jobs as TicketJobsModule joins them, over in-memory storage and a clock the tests
 * move: the state of a ticket as time passes, the available and historical lists, and the
 * processing of a sync result.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketJobsTest {

    /**
     * setUp stores this as the device's app id, and ticket() writes it as ownerId, so every ticket
     * built by ticket() belongs to this device unless a test overrides it.
     */
    private static final String APP_ID = "app-1";
    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;
    /**
     * Fixed starting instant. Every timestamp in the tests is an offset from it, so results do not
     * depend on the real clock.
     */
    private static final long T0 = 1_710_000_000_000L;

    /**
     * Keyed by "folder/filename", the same key MemoryFileStorage builds. Tests read it directly to
     * check that a file was deleted.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> credentials = new HashMap<>();
    /**
     * Plain filenames, without a folder, whose saves fail. Checked on every save, so adding one
     * after setup only affects later writes.
     */
    private final List<String> unwritableFiles = new ArrayList<>();
    private final ServiceLocator locator = new ServiceLocator() { };
    /**
     * The CurrentTimeProvider lambda reads this on every call, so assigning it moves time for
     * every job at once.
     */
    private long now = T0;

    @Before
    public void setUp() {
        credentials.put(DeviceCredentials.APP_ID_KEY, APP_ID);
        locator.addService(new AndroidTimestampConverter(), TimestampConverter.class);
        new ConvertersModule().populateDependencies(locator);
        locator.addService(new MemoryFileStorage(), PlatformEncryptedFileStorage.class);
        locator.addService(new MemoryCredentialStorage(), PlatformCredentialStorage.class);
        // The cast gives the lambda a functional-interface target type, which it needs to compile
        // here.
        locator.addService((CurrentTimeProvider) () -> now, CurrentTimeProvider.class);
        locator.addService(new ExceptionToErrorConverter());
        locator.addService(2, Integer.class, "supportedTicketStorageVersion");
        // Only "barcode" is listed, so a ticket requiring "nfc" is treated as unsupported by the
        // wallet.
        locator.addService(Collections.singletonList("barcode"), List.class, "supportedFeatureList");
        locator.addService(new ErrorLogger("localhost", "EXAMPLE", null, null, false));
        locator.addService(new FareBlocksMatcherJob(null, null, null, null, "UTC"));
        locator.addService(null, StationsRepository.class);
        locator.addService(null, ResendReceiptClient.class);
        // JsonConverter must already be in the locator, so ConvertersModule has to run before this
        // line.
        locator.addService(new GetUserAccountJob(locator.get(PlatformEncryptedFileStorage.class),
                locator.get(com.belsavik.talrovo.sdk.converters.JsonConverter.class)));
        locator.addService(new GetAppIdJob(locator.get(PlatformCredentialStorage.class)));
        locator.addService(new SafeConversionUtils());
        locator.addService(new PriceFormatter());
        locator.addService(new ApiEntitlements(Collections.singletonList("all"), false, false));

        new LocalTicketsMetadataJobsModule().populateDependencies(locator);
        new StrategyModule().populateDependencies(locator);
        new TicketActivationJobsModule().populateDependencies(locator);
        // Populated last, after every service above and the three other modules are in place. It
        // is given the same "UTC" zone name as FareBlocksMatcherJob.
        new TicketJobsModule("UTC").populateDependencies(locator);
    }

    @Test
    public void aTicketsStateFollowsTheClockAndItsActivations() throws Exception {
        // "once" and "never" are identical: valid from T0+1h to T0+24h, with one activation of 60
        // minutes. Only "once" gets activated.
        save(ticket("once", T0 + HOUR, T0 + 24 * HOUR, 1, 60));
        save(ticket("never", T0 + HOUR, T0 + 24 * HOUR, 1, 60));

        Ticket ticket = get("once");
        // At T0 the validity period has not started, so the next change is validFrom, T0+1h.
        assertEquals(TicketState.BEFORE_VP, ticket.getState());
        assertEquals(Long.valueOf(T0 + HOUR), ticket.getNextStateChangeTimestamp());

        now = T0 + 2 * HOUR;
        ticket = get("once");
        // At T0+2h the ticket is inside its validity with no activation, so it is LIVE and
        // expected to finish at validTo.
        assertEquals(TicketState.LIVE, ticket.getState());
        assertEquals(Long.valueOf(T0 + 24 * HOUR), ticket.getExpectedFinalizationTimestamp());

        // An activation made on the device counts at once, before any sync.
        locator.get(TicketActivationRecordStorage.class)
                .addTicketActivationRecord(new TicketActivationRecord("once", now, 1));
        ticket = get("once");
        assertEquals(TicketState.ACTIVE, ticket.getState());
        assertTrue(ticket.hasUnsyncedActivations());
        // The end is the activation start plus activationDurationMinutes: T0+2h + 60 min = T0+3h.
        assertEquals(Long.valueOf(now + HOUR), ticket.getActivationDetails().getActivationEndTimestamp());
        // Its only activation is taken, so the ticket is done when the activation ends.
        assertEquals(Long.valueOf(now + HOUR), ticket.getExpectedFinalizationTimestamp());
        assertEquals(Long.valueOf(now + HOUR), ticket.getNextStateChangeTimestamp());

        now = T0 + 3 * HOUR;
        ticket = get("once");
        // At T0+3h the single activation has ended and none remain, so the ticket is USED. It is
        // finalized at that moment, and no later state change is left, so the next change is null.
        assertEquals(TicketState.USED, ticket.getState());
        assertEquals(Long.valueOf(T0 + 3 * HOUR), ticket.getFinalizationTimestamp());
        assertNull(ticket.getNextStateChangeTimestamp());

        now = T0 + 25 * HOUR;
        ticket = get("never");
        assertEquals(TicketState.EXPIRED, ticket.getState());
        // "never" is read at T0+25h, but its finalization is validTo (T0+24h), not the reading
        // time.
        assertEquals(Long.valueOf(T0 + 24 * HOUR), ticket.getFinalizationTimestamp());
    }

    @Test
    public void aStoredTicketOfAnotherDeviceOrOneThatIsMissingIsNotGot() throws Exception {
        // Same ticket shape, but owned by "app-2" rather than this device's APP_ID.
        save(ticket("theirs", T0, T0 + HOUR, 1, 60).put("ownerId", "app-2"));

        // A stored ticket with another owner fails with code 110, a different code from the
        // missing-file case checked next.
        assertEquals(Integer.valueOf(110), failure(locator.get(GetTicketJob.class).execute("theirs")).getCode());
        // "nothing" was never saved. MemoryFileStorage returns null contents with no error, and
        // GetTicketJob turns that into CODE_UNABLE_TO_READ.
        final Error missing = failure(locator.get(GetTicketJob.class).execute("nothing"));
        assertEquals(TicketAccessError.DOMAIN, missing.getDomain());
        assertEquals(TicketAccessError.CODE_UNABLE_TO_READ, missing.getCode());
    }

    @Test
    public void theAvailableAndHistoricalListsKeepTheirTicketsInTheirOrder() throws Exception {
        // now is T0+10h, so both "bought" tickets are LIVE, and both "expired" tickets and
        // "refunded" are already past.
        now = T0 + 10 * HOUR;
        save(ticket("bought-first", T0, T0 + 20 * HOUR, 1, 60).put("purchasedTimestamp", T0));
        save(ticket("bought-last", T0, T0 + 48 * HOUR, 1, 60).put("purchasedTimestamp", T0 + 2 * HOUR));
        // Two activations of 600 minutes each. With activations at now−2h and now−1h, both tickets
        // are still ACTIVE at now.
        save(ticket("active-earlier", T0, T0 + 48 * HOUR, 2, 600));
        save(ticket("active-later", T0, T0 + 48 * HOUR, 2, 600));
        save(ticket("expired-earlier", T0 - 48 * HOUR, T0 - 24 * HOUR, 1, 60));
        save(ticket("expired-later", T0 - 48 * HOUR, T0 - HOUR, 1, 60));
        // Overriding state and finalizationTimestamp (T0+9h, before now) puts this ticket in
        // history even though its validity runs to T0+48h.
        save(ticket("refunded", T0, T0 + 48 * HOUR, 1, 60)
                .put("state", "REFUNDED").put("finalizationTimestamp", T0 + 9 * HOUR));
        save(ticket("needs-nfc", T0, T0 + 48 * HOUR, 1, 60).put("requiresFeature", new JSONArray().put("nfc")));
        final TicketActivationRecordStorage activations = locator.get(TicketActivationRecordStorage.class);
        activations.addTicketActivationRecord(new TicketActivationRecord("active-earlier", now - 2 * HOUR, 1));
        activations.addTicketActivationRecord(new TicketActivationRecord("active-later", now - HOUR, 1));

        // Active tickets lead in both sort orders, with the more recently activated one first.
        // Only the LIVE ones change places: here they are by purchase time descending, T0+2h
        // before T0.
        assertEquals(Arrays.asList("active-later", "active-earlier", "bought-last", "bought-first"),
                ids(locator.get(GetAvailableTicketsUseCase.Factory.class)
                        .create(AvailableTicketsSortOrder.PURCHASE_DATE_DESCENDING).execute()));
        // By expiry ascending, "bought-first" (validTo T0+20h) now comes before "bought-last"
        // (T0+48h).
        assertEquals(Arrays.asList("active-later", "active-earlier", "bought-first", "bought-last"),
                ids(locator.get(GetAvailableTicketsUseCase.Factory.class)
                        .create(AvailableTicketsSortOrder.EXPIRY_DATE_ASCENDING).execute()));
        // The order matches finalization time descending: refunded at T0+9h, then the expiry times
        // T0−1h and T0−24h.
        assertEquals(Arrays.asList("refunded", "expired-later", "expired-earlier"),
                ids(locator.get(GetHistoricalTicketsUseCase.class).execute()));
        // The ticket needing a feature this SDK lacks is only counted.
        assertEquals(1, locator.get(GetWalletJob.class).execute().getSuccess().getUnsupportedTicketsCount());
    }

    @Test
    public void aSyncResultReplacesTheWalletAndClearsTheActivationsItAccountsFor() throws Exception {
        now = T0 + 2 * HOUR;
        // "kept" allows two 60-minute activations. One local activation at now−1min leaves it
        // ACTIVE until now+59min.
        save(ticket("kept", T0, T0 + 24 * HOUR, 2, 60));
        save(ticket("dropped", T0, T0 + 24 * HOUR, 1, 60));
        final TicketActivationRecordStorage activations = locator.get(TicketActivationRecordStorage.class);
        activations.addTicketActivationRecord(new TicketActivationRecord("kept", now - MINUTE, 1));

        // GetTicketSyncDataJob gathers what this device reports to the server, including
        // activation records not yet synced.
        final LocalTicketSyncData local = locator.get(GetTicketSyncDataJob.class).execute().getSuccess();
        // The map is keyed by Ticket, and the key used here is a fresh read of "kept", not the
        // object the sync job built.
        final TicketSyncData reported = local.getTicketSyncDataMap().get(get("kept"));
        assertEquals(Collections.singletonList(now - MINUTE), reported.getActivationStarts());
        assertEquals(Integer.valueOf(1), reported.getUses());

        // The server has counted the activation, sends a new ticket and drops one.
        final JobResult<Void> result = locator.get(ProcessTicketSyncJob.class).execute(local,
                Arrays.asList(raw(ticket("kept", T0, T0 + 24 * HOUR, 2, 60).put("activationDetails",
                                activationDetails(2, 60).put("activations", 1)
                                        .put("activationStartTimestamp", now - MINUTE))),
                        raw(ticket("new", T0, T0 + 24 * HOUR, 1, 60))),
                Collections.singletonList("dropped"));

        assertFalse(result.hasFailed());
        assertEquals(new HashSet<>(Arrays.asList("kept", "new")),
                new HashSet<>(locator.get(LocalTicketsMetadataRepository.class).getTicketIds()));
        // The local record is removed because the server's ticket now accounts for it. Otherwise
        // it would be counted a second time on top of activations = 1.
        assertTrue(activations.getTicketActivationRecords("kept").getSuccess().isEmpty());
        final Ticket kept = get("kept");
        assertEquals(Integer.valueOf(1), kept.getActivationDetails().getActivations());
        assertFalse(kept.hasUnsyncedActivations());
        // The activation count now comes from the server, and the ticket stays ACTIVE since
        // now−1min + 60 min is still ahead.
        assertEquals(TicketState.ACTIVE, kept.getState());
        // The key is built the way MemoryFileStorage builds it, from TicketFiles.FOLDER and the
        // ticket's filename.
        assertFalse(files.containsKey(TicketFiles.FOLDER + "/" + TicketFiles.getTicketFilename("dropped")));
    }

    @Test
    public void aSyncResultThatCannotBeSavedFailsButTheDroppedTicketsStillGo() throws Exception {
        save(ticket("dropped", T0, T0 + 24 * HOUR, 1, 60));
        final LocalTicketSyncData local = locator.get(GetTicketSyncDataJob.class).execute().getSuccess();
        // This is added after the sync data is collected, so only the save of "new" during
        // processing fails, with MemoryFileStorage's "Disk full" error.
        unwritableFiles.add(TicketFiles.getTicketFilename("new"));

        final Error error = failure(locator.get(ProcessTicketSyncJob.class).execute(local,
                Collections.singletonList(raw(ticket("new", T0, T0 + 24 * HOUR, 1, 60))),
                Collections.singletonList("dropped")));

        assertEquals(SyncProcessingError.DOMAIN, error.getDomain());
        assertEquals(SyncProcessingError.CODE_UNABLE_TO_PROCESS_RESULT, error.getCode());
        // The storage failure is not the top error. It sits in the chain as TicketAccessError
        // CODE_UNABLE_TO_SAVE under the sync-processing error.
        assertTrue(error.containsError(TicketAccessError.DOMAIN, TicketAccessError.CODE_UNABLE_TO_SAVE));
        // Empty ids mean "dropped" was removed even though saving "new" failed.
        assertTrue(locator.get(LocalTicketsMetadataRepository.class).getTicketIds().isEmpty());
    }

    private static JSONObject ticket(String id, long validFrom, long validTo, int maxActivations,
                                     int durationMinutes) throws Exception {
        // A LIVE ticket owned by APP_ID, purchased at validFrom, with no activations used. Tests
        // change fields with put, which replaces the existing key.
        return new JSONObject()
                .put("id", id)
                .put("ownerId", APP_ID)
                .put("productName", "Day pass")
                .put("fareType", "Adult")
                .put("state", "LIVE")
                .put("price", new JSONObject().put("amount", 500).put("currencyCode", "GBP"))
                .put("purchasedTimestamp", validFrom)
                .put("validityPeriod", new JSONObject()
                        .put("validFromTimestamp", validFrom).put("validToTimestamp", validTo))
                .put("activationDetails", activationDetails(maxActivations, durationMinutes));
    }

    private static JSONObject activationDetails(int maxActivations, int durationMinutes) throws Exception {
        return new JSONObject().put("activationDurationMinutes", durationMinutes)
                .put("activations", 0).put("maxActivations", maxActivations);
    }

    private RawTicket raw(JSONObject json) throws Exception {
        // RawTicketFactory is registered by one of the modules in setUp, so this works only after
        // setUp has run.
        return locator.get(RawTicketFactory.class).create(json);
    }

    private void save(JSONObject json) throws Exception {
        // Asserting here makes a failed save stop the test at the setup line rather than at a
        // later read.
        assertFalse(locator.get(SaveTicketsJob.class).execute(Collections.singletonList(raw(json))).hasFailed());
    }

    private Ticket get(String ticketId) {
        // Reads the ticket again on each call, so its state reflects the value of now at that
        // moment.
        final JobResult<Ticket> result = locator.get(GetTicketJob.class).execute(ticketId);
        assertFalse(String.valueOf(result.getFailure()), result.hasFailed());
        return result.getSuccess();
    }

    private static List<String> ids(JobResult<List<TicketSummary>> result) {
        assertFalse(String.valueOf(result.getFailure()), result.hasFailed());
        final List<String> ids = new ArrayList<>();
        for (TicketSummary summary : result.getSuccess()) {
            ids.add(summary.getTicketId());
        }
        return ids;
    }

    private static Error failure(JobResult<?> result) {
        // Fails the test if the job succeeded, so callers can use the returned error without a
        // null check.
        assertTrue(result.hasFailed());
        return result.getFailure();
    }

    /**
     * Inner (non-static) so it writes to the test's own files and unwritableFiles. A missing file
     * reads as null contents with no error.
     */
    private class MemoryFileStorage implements PlatformEncryptedFileStorage {
        @Override
        public Result<Void> saveFileContents(String folder, String filename, byte[] contents) {
            // Matches the filename alone, so a name in unwritableFiles fails in any folder.
            if (unwritableFiles.contains(filename)) {
                return new Result<>(null, new Error("storage", 1, "Disk full"));
            }
            files.put(folder + "/" + filename, contents);
            return new Result<>(null, null);
        }

        @Override
        public Result<byte[]> getFileContents(String folder, String filename) {
            return new Result<>(files.get(folder + "/" + filename), null);
        }

        @Override
        public Result<Void> deleteFile(String folder, String filename) {
            files.remove(folder + "/" + filename);
            return new Result<>(null, null);
        }

        @Override
        public Result<Void> deleteFolder(String folder) {
            // The trailing "/" keeps a folder "a" from also deleting files under "ab".
            files.keySet().removeIf(path -> path.startsWith(folder + "/"));
            return new Result<>(null, null);
        }
    }

    /**
     * Shares the credentials map that setUp filled with the app id, which GetAppIdJob reads
     * through this class.
     */
    private class MemoryCredentialStorage implements PlatformCredentialStorage {
        @Override
        public Result<Void> saveCredential(String key, String value) {
            credentials.put(key, value);
            return new Result<>(null, null);
        }

        @Override
        public Result<String> getCredential(String key) {
            return new Result<>(credentials.get(key), null);
        }

        @Override
        public Result<Void> deleteCredential(String key) {
            credentials.remove(key);
            return new Result<>(null, null);
        }
    }
}
