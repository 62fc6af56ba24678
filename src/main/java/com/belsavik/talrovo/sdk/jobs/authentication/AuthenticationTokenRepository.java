package com.belsavik.talrovo.sdk.jobs.authentication;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.delete.DeleteAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.UpdateAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import javax.annotation.Nonnull;

/**
 * The one place the broker session token is read and written. Each call holds the repository
 * lock; callers that read and then write hold {@link #getLock()} around both, so no other thread
 * changes the token in between.
 */
public class AuthenticationTokenRepository {

    /**
     * A private lock rather than this, reached only through getLock, so callers can widen the
     * critical section around several calls.
     */
    @Nonnull
    private final Object lock = new Object();
    @Nonnull
    private final GetAuthenticationTokenJob getAuthenticationTokenJob;
    @Nonnull
    private final SaveAuthenticationTokenJob saveAuthenticationTokenJob;
    @Nonnull
    private final UpdateAuthenticationTokenJob updateAuthenticationTokenJob;
    @Nonnull
    private final DeleteAuthenticationTokenJob deleteAuthenticationTokenJob;

    public AuthenticationTokenRepository(
            @Nonnull final GetAuthenticationTokenJob getAuthenticationTokenJob,
            @Nonnull final SaveAuthenticationTokenJob saveAuthenticationTokenJob,
            @Nonnull final UpdateAuthenticationTokenJob updateAuthenticationTokenJob,
            @Nonnull final DeleteAuthenticationTokenJob deleteAuthenticationTokenJob) {
        this.getAuthenticationTokenJob = getAuthenticationTokenJob;
        this.saveAuthenticationTokenJob = saveAuthenticationTokenJob;
        this.updateAuthenticationTokenJob = updateAuthenticationTokenJob;
        this.deleteAuthenticationTokenJob = deleteAuthenticationTokenJob;
    }

    /**
     * Hold this across a read and a write to make them one step. The methods below take it again,
     * which is fine because Java monitors are reentrant for the thread that holds them.
     */
    @Nonnull
    public Object getLock() {
        return lock;
    }

    /**
     * @return the stored token, or a null success when none is stored
     */
    @Nonnull
    public JobResult<AuthenticationToken> getToken() {
        // Reads take the lock too, so a read never runs at the same time as a save, update or
        // delete.
        synchronized (lock) {
            return getAuthenticationTokenJob.execute();
        }
    }

    @Nonnull
    public JobResult<Void> saveToken(@Nonnull final AuthenticationToken authenticationToken) {
        synchronized (lock) {
            return saveAuthenticationTokenJob.execute(authenticationToken);
        }
    }

    /**
     * Takes on a new expiry for the stored token; see {@link UpdateAuthenticationTokenJob}.
     */
    @Nonnull
    public JobResult<Void> updateToken(@Nonnull final AuthenticationToken authenticationToken) {
        synchronized (lock) {
            return updateAuthenticationTokenJob.execute(authenticationToken);
        }
    }

    @Nonnull
    public JobResult<Void> deleteToken() {
        synchronized (lock) {
            return deleteAuthenticationTokenJob.execute();
        }
    }
}
