package com.belsavik.talrovo.sdk.jobs.wallet;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Tells whether the wallet needs a sync: it has never been synced, or the broker session has
 * changed since the last sync (the device authenticated again, or an account logged in or out),
 * so the tickets the server holds for it may differ from the local ones.
 */
public class ShouldSyncJob {

    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;

    public ShouldSyncJob(@Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository,
                         @Nonnull final AuthenticationTokenRepository authenticationTokenRepository) {
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.authenticationTokenRepository = authenticationTokenRepository;
    }

    /**
     * Throws when the stored token cannot be read, so a storage failure is never taken as either a
     * yes or a no.
     */
    public boolean shouldSync() throws ConvertedErrorException {
        // A value of zero or below means no sync has ever finished.
        if (localTicketsMetadataRepository.getLastSynchronisationTimestamp() <= 0) {
            return true;
        }
        final JobResult<AuthenticationToken> tokenResult = authenticationTokenRepository.getToken();
        if (tokenResult.hasFailed()) {
            final Error error = tokenResult.getFailure();
            throw new ConvertedErrorException(error.getDomain(), error.getCode(), error.getDescription(), null);
        }
        final AuthenticationToken token = tokenResult.getSuccess();
        // Objects.equals treats no token now and none at the last sync as the same session. A
        // token that appears or disappears counts as a change.
        return !Objects.equals(token == null ? null : token.getToken(),
                localTicketsMetadataRepository.getLastSynchronisationSessionToken());
    }
}
