/*
 * Drives ActivateTicketUseCase through a ServiceLocator filled with in-memory pieces. Ticket
 * lookup returns whatever the ticket field holds, credential writes land in the credentials map,
 * the clock stays at NOW and the location is fixed. Ticket syncs handed to the job executor are
 * appended to syncsStarted instead of being run. Each test sets ticket, calls activate, then
 * checks either the failure code or the record, extra info and sync the activation left behind. An
 * empty credentials map and an empty syncsStarted list are how the tests tell that a refused
 * activation wrote nothing and started nothing.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.converters.ConvertersModule;
import com.belsavik.talrovo.sdk.internal.models.geolocation.GeolocationData;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.ActivateTicketUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.HasRemainingActivationsPredicate;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.get.GetTicketActivationsJob;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;
import com.belsavik.talrovo.sdk.platform.time.AndroidTimestampConverter;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.platform.time.TimestampConverter;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivateTicketJobTest {

    private static final long NOW = 1_710_081_000_000L;
    /**
     * The one location the geolocation service reports; the successful activation is expected to
     * store exactly this value as its extra info.
     */
    private static final GeolocationData LOCATION = new GeolocationData(51.5, -0.12, 20, NOW - 1000);

    /**
     * Backing map for MemoryCredentialStorage; the tests read it directly to see whether an
     * activation persisted anything.
     */
    private final Map<String, String> credentials = new HashMap<>();
    /**
     * Each Runnable the sync executor is given is only appended here, never run, so a size of 1
     * means exactly one sync was scheduled.
     */
    private final List<Runnable> syncsStarted = new ArrayList<>();
    private final ServiceLocator serviceLocator = new ServiceLocator() { };
    /**
     * Read by the overridden GetTicketJob on every execute, so assigning it between activate calls
     * changes the ticket the use case sees, as the refusal test does twice.
     */
    private Ticket ticket;

    @Before
    public void setUp() {
        // Registered before ConvertersModule and the job modules are populated, so any of them
        // that looks up TimestampConverter finds it.
        serviceLocator.addService(new AndroidTimestampConverter(), TimestampConverter.class);
        new ConvertersModule().populateDependencies(serviceLocator);
        serviceLocator.addService(new MemoryCredentialStorage(), PlatformCredentialStorage.class);
        serviceLocator.addService((CurrentTimeProvider) () -> NOW, CurrentTimeProvider.class);
        serviceLocator.addService(new FixedLocation(), PlatformGeolocationService.class);
        serviceLocator.addService(new ApiEntitlements(Collections.singletonList("ticket-activation"), false, false));
        serviceLocator.addService(new HasRemainingActivationsPredicate());
        // A GetTicketJob built with sixteen null constructor arguments and only execute
        // overridden; it returns the current ticket field with a null failure.
        serviceLocator.addService(new GetTicketJob(null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null) {
            @Override
            public JobResult<Ticket> execute(final String ticketId) {
                return new JobResult<>(ticket, null);
            }
        }, GetTicketJob.class);
        // The last of the seven arguments is the job executor, a method reference to
        // syncsStarted.add, so a scheduled sync is recorded rather than executed.
        serviceLocator.addService(new SyncTicketsJobExecutor(null, null, null, null, null, null,
                (PlatformJobExecutor) syncsStarted::add));

        // The two job modules are populated last, after every service they might read has been
        // added above.
        new TicketActivationJobsModule().populateDependencies(serviceLocator);
        new ActivateTicketsJobModule().populateDependencies(serviceLocator);
    }

    @Test
    public void aTicketWithNoActivationsLeftIsRefusedAndNothingIsRecorded() {
        // State USED with activations 1 and maximum 1; the test expects error 102 in domain
        // ticket.activation and expects storage and sync to stay untouched.
        ticket = ticket(TicketState.USED, 1, 1);

        final JobResult<Void> result = activate();

        assertTrue(result.getFailure().containsError("ticket.activation", 102));
        assertTrue(credentials.isEmpty());
        assertTrue(syncsStarted.isEmpty());
    }

    @Test
    public void aLiveTicketsActivationIsRecordedWithWhereItWasMadeAndASyncReportsIt() {
        // State LIVE with activations 1 and maximum 3, the case the test expects to succeed.
        ticket = ticket(TicketState.LIVE, 1, 3);

        assertFalse(activate().hasFailed());

        // The record is read back through GetTicketActivationsJob, so the check covers what was
        // stored, not only the activate result.
        final List<TicketActivationRecord> records =
                serviceLocator.get(GetTicketActivationsJob.class).execute("ticket-1").getSuccess();
        // Expected record: ticket-1 at the fixed clock NOW with 2, one more than the activations
        // value 1 the ticket was built with.
        assertEquals(Collections.singletonList(new TicketActivationRecord("ticket-1", NOW, 2)), records);
        // Extra info is looked up by ticket ID and the activation time NOW, and its geolocation
        // must equal the FixedLocation value.
        assertEquals(LOCATION, serviceLocator.get(TicketActivationExtraInfoStorage.class)
                .getTicketActivationExtraInfo("ticket-1", NOW).getSuccess().getGeolocationData());
        assertEquals(1, syncsStarted.size());
    }

    @Test
    public void anActiveOrNotYetValidTicketIsRefused() {
        // ACTIVE with 1 of 3 is expected to give code 101, and BEFORE_VP with 0 of 3 code 103;
        // credentials must still be empty after both refusals.
        ticket = ticket(TicketState.ACTIVE, 1, 3);
        assertTrue(activate().getFailure().containsError("ticket.activation", 101));

        ticket = ticket(TicketState.BEFORE_VP, 0, 3);
        assertTrue(activate().getFailure().containsError("ticket.activation", 103));
        assertTrue(credentials.isEmpty());
    }

    /**
     * Resolves the factory afresh on each call and executes a new use case for ticket-1, the same
     * ID that ticket() always builds.
     */
    private JobResult<Void> activate() {
        return serviceLocator.get(ActivateTicketUseCase.Factory.class).create("ticket-1").execute();
    }

    /**
     * Builds ticket-1 priced GBP 250 with the given state; activations goes into the
     * ActivationDetails constructor beside 90, and maxActivations is set on the same details
     * afterwards.
     */
    private static Ticket ticket(final TicketState state, final int activations, final int maxActivations) {
        final Ticket ticket = new Ticket("ticket-1", new Price("GBP", 250));
        final ActivationDetails activationDetails = new ActivationDetails(90, activations);
        activationDetails.setMaxActivations(maxActivations);
        ticket.setActivationDetails(activationDetails);
        ticket.setState(state);
        return ticket;
    }

    /**
     * Credential storage over the test's credentials map; every call returns a null failure, and a
     * missing key reads back as a null value.
     */
    private class MemoryCredentialStorage implements PlatformCredentialStorage {
        @Override
        public Result<Void> saveCredential(final String key, final String value) {
            credentials.put(key, value);
            return new Result<>(null, null);
        }

        @Override
        public Result<String> getCredential(final String key) {
            return new Result<>(credentials.get(key), null);
        }

        @Override
        public Result<Void> deleteCredential(final String key) {
            credentials.remove(key);
            return new Result<>(null, null);
        }
    }

    /**
     * Geolocation service that ignores update requests and always returns LOCATION.
     */
    private static class FixedLocation implements PlatformGeolocationService {
        @Override
        public void requestLocationUpdate() {
        }

        @Override
        public GeolocationData getLastKnownLocation() {
            return LOCATION;
        }
    }
}
