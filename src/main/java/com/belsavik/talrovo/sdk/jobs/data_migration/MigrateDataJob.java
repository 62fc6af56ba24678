/*
 * Replays a client app's pre-SDK data through the SDK's own save steps in a fixed order. The app
 * ID and password go first, then the optional user account, authentication token, tickets and
 * activation records. Each step reuses the shared result variable and returns at the first
 * failure, so earlier steps stay saved while later ones are skipped. Tickets arrive as a JSON
 * string that is parsed into raw tickets before a single save call. The nested factory holds the
 * collaborators, so only the migration data varies per job.
 */
package com.belsavik.talrovo.sdk.jobs.data_migration;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.save.SaveUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.jobs.ticket.RawTicketFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.TicketActivationRecordStorage;
import com.belsavik.talrovo.sdk.models.data_migration.MigrationData;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Stores the data that a client app kept before it used the SDK, as if the SDK had received it
 * itself: the device's app ID and password, then the user account, authentication token, tickets
 * and ticket activation records when given. The tickets are a JSON array of the server's ticket
 * objects. The first failure stops the migration and is returned.
 */
public class MigrateDataJob {

    @Nonnull
    private final MigrationData migrationData;
    @Nonnull
    private final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory;
    @Nonnull
    private final SaveUserAccountJob.Factory saveUserAccountJobFactory;
    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;
    @Nonnull
    private final SaveTicketsJob saveTicketsJob;
    @Nonnull
    private final RawTicketFactory rawTicketFactory;
    @Nonnull
    private final TicketActivationRecordStorage ticketActivationRecordStorage;

    MigrateDataJob(
            @Nonnull final MigrationData migrationData,
            @Nonnull final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory,
            @Nonnull final SaveUserAccountJob.Factory saveUserAccountJobFactory,
            @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
            @Nonnull final SaveTicketsJob saveTicketsJob,
            @Nonnull final RawTicketFactory rawTicketFactory,
            @Nonnull final TicketActivationRecordStorage ticketActivationRecordStorage) {
        this.migrationData = migrationData;
        this.saveAppIdAndPasswordJobFactory = saveAppIdAndPasswordJobFactory;
        this.saveUserAccountJobFactory = saveUserAccountJobFactory;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.saveTicketsJob = saveTicketsJob;
        this.rawTicketFactory = rawTicketFactory;
        this.ticketActivationRecordStorage = ticketActivationRecordStorage;
    }

    @Nonnull
    public JobResult<Void> execute() {
        // The device account is required: it is read without a null check, and its save runs first
        // and unconditionally.
        JobResult<Void> result = saveAppIdAndPasswordJobFactory.create(
                migrationData.getDeviceAccount().getAppId(),
                migrationData.getDeviceAccount().getPassword()
        ).execute();
        if (result.hasFailed()) {
            return result;
        }
        // Each optional part is skipped when null, so a migration with only a device account still
        // succeeds.
        if (migrationData.getUserAccount() != null) {
            result = saveUserAccountJobFactory.create(migrationData.getUserAccount()).execute();
            if (result.hasFailed()) {
                return result;
            }
        }
        if (migrationData.getAuthenticationToken() != null) {
            // The token repository returns a JobResult directly, so no job or factory is needed
            // for this step.
            result = authenticationTokenRepository.saveToken(migrationData.getAuthenticationToken());
            if (result.hasFailed()) {
                return result;
            }
        }
        if (migrationData.getTickets() != null) {
            // A ticket JSON error stops the migration here, after the account and token are
            // already stored.
            result = saveTickets(migrationData.getTickets());
            if (result.hasFailed()) {
                return result;
            }
        }
        final Map<String, List<TicketActivationRecord>> activationRecords = migrationData.getTicketActivationRecords();
        if (activationRecords != null) {
            // Records are added one at a time across all map entries, and the map keys are not
            // used. The map's iteration order decides which records are already stored when a
            // failure stops the loop.
            for (List<TicketActivationRecord> records : activationRecords.values()) {
                for (TicketActivationRecord record : records) {
                    result = ticketActivationRecordStorage.addTicketActivationRecord(record);
                    if (result.hasFailed()) {
                        return result;
                    }
                }
            }
        }
        // Reached only when every step that had data succeeded.
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> saveTickets(@Nonnull final String ticketsJson) {
        final List<RawTicket> rawTickets = new ArrayList<>();
        try {
            // A malformed array or element throws JSONException, which is caught below. E.g. a
            // failure on the third of five elements discards the two already built, and no ticket
            // is saved.
            final JSONArray tickets = new JSONArray(ticketsJson);
            for (int i = 0; i < tickets.length(); i++) {
                // Each element must be a JSON object, since getJSONObject throws for any other
                // value.
                rawTickets.add(rawTicketFactory.create(tickets.getJSONObject(i)));
            }
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
        // All tickets go to SaveTicketsJob in one call, in array order.
        return saveTicketsJob.execute(rawTickets);
    }

    /**
     * Creates one migration job per MigrationData, with every job sharing the same collaborators.
     */
    public static class Factory {
        @Nonnull
        private final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory;
        @Nonnull
        private final SaveUserAccountJob.Factory saveUserAccountJobFactory;
        @Nonnull
        private final AuthenticationTokenRepository authenticationTokenRepository;
        @Nonnull
        private final SaveTicketsJob saveTicketsJob;
        @Nonnull
        private final RawTicketFactory rawTicketFactory;
        @Nonnull
        private final TicketActivationRecordStorage ticketActivationRecordStorage;

        public Factory(
                @Nonnull final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory,
                @Nonnull final SaveUserAccountJob.Factory saveUserAccountJobFactory,
                @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
                @Nonnull final SaveTicketsJob saveTicketsJob,
                @Nonnull final RawTicketFactory rawTicketFactory,
                @Nonnull final TicketActivationRecordStorage ticketActivationRecordStorage) {
            this.saveAppIdAndPasswordJobFactory = saveAppIdAndPasswordJobFactory;
            this.saveUserAccountJobFactory = saveUserAccountJobFactory;
            this.authenticationTokenRepository = authenticationTokenRepository;
            this.saveTicketsJob = saveTicketsJob;
            this.rawTicketFactory = rawTicketFactory;
            this.ticketActivationRecordStorage = ticketActivationRecordStorage;
        }

        @Nonnull
        public MigrateDataJob create(@Nonnull final MigrationData migrationData) {
            return new MigrateDataJob(
                    migrationData,
                    saveAppIdAndPasswordJobFactory,
                    saveUserAccountJobFactory,
                    authenticationTokenRepository,
                    saveTicketsJob,
                    rawTicketFactory,
                    ticketActivationRecordStorage);
        }
    }
}
