/*
 * Returns a single account's autoloads response, from the cache when it belongs to that account
 * and is no older than AUTOLOAD_DATA_VALIDITY_DURATION_MILLIS, and otherwise from the HTTP job. A
 * successful fetch is stamped with the current time from CurrentTimeProvider and written to the
 * shared GetAutoloadsResponseCache. A failed fetch leaves the cache as it was. Errors from the
 * network job that are not already in the autoloads domain are wrapped in an AutoloadsError.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.storedvalue.AutoloadsError;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.GetAutoloadsResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.aeg.AutoloadsHttpJobs;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.Objects;

import javax.annotation.Nonnull;

public class GetAutoloadsResponseRepository {

    @Nonnull private final AutoloadsHttpJobs autoloadsHttpJobs;

    @Nonnull private final CurrentTimeProvider currentTimeProvider;

    @Nonnull private final GetAutoloadsResponseCache getAutoloadsResponseCache;

    /**
     * 60 * 1000 ms, so cached data stays valid for one minute after it is stored.
     */
    static final Long AUTOLOAD_DATA_VALIDITY_DURATION_MILLIS = 60 * 1000L;

    public GetAutoloadsResponseRepository(
            @Nonnull final AutoloadsHttpJobs autoloadsHttpJobs,
            @Nonnull final CurrentTimeProvider currentTimeProvider,
            @Nonnull final GetAutoloadsResponseCache getAutoloadsResponseCache) {
        this.autoloadsHttpJobs = autoloadsHttpJobs;
        this.currentTimeProvider = currentTimeProvider;
        this.getAutoloadsResponseCache = getAutoloadsResponseCache;
    }

    @Nonnull
    public JobResult<GetAutoloadsResponse> getFromCacheOrNetwork(
            @Nonnull final String accountId) {

        // A cache hit for another account, or one older than the validity window, goes to the
        // network. The check and the read hold the repository's lock, which the cache writes hold
        // too, so no other account's write comes between them.
        synchronized (this) {
            if (isCachedDataValid(accountId)) {
                return new JobResult<>(getAutoloadsResponseCache.getAutoloadsResponse(), null);
            }
        }
        return getFromNetwork(accountId);
    }

    @Nonnull
    public JobResult<GetAutoloadsResponse> getFromNetwork(
            @Nonnull final String accountId) {

        final JobResult<GetAutoloadsResponse> getAutoloadsResponseHttpResult =
                autoloadsHttpJobs.getAutoloads(accountId);

        // A failure returns before any cache write, so earlier cached data is kept.
        if (getAutoloadsResponseHttpResult.hasFailed()) {
            return notifyErrorNetworkError(getAutoloadsResponseHttpResult.getFailure());
        }

        final GetAutoloadsResponse getAutoloadsResponse =
                getAutoloadsResponseHttpResult.getSuccess();
        setCachedData(getAutoloadsResponse, accountId);

        // Returns the response just fetched for this account, whatever the cache holds now.
        return new JobResult<>(getAutoloadsResponse, null);
    }

    /**
     * Replaces one autoload inside the cached response and stamps it with the current time, under
     * the same lock and guard as setCachedData.
     */
    synchronized void updateCachedData(
            @Nonnull final AutoloadInternal autoload,
            @Nonnull final String accountId) {
        final long timeNow = currentTimeProvider.provide();
        // Writes only when the account differs or the time is strictly later than the stored one.
        // For example, with account A stored at 5000, a write for A at 5000 is skipped, a write
        // for A at 5001 goes through, and a write for B always goes through.
        if (!Objects.equals(getAutoloadsResponseCache.getAccountId(), accountId)
                || timeNow > getAutoloadsResponseCache.getDownloadTime()) {
            getAutoloadsResponseCache.updateCache(autoload, accountId, timeNow);
        }
    }

    /**
     * Clears the cache, so the next getFromCacheOrNetwork call for any account goes to the
     * network.
     */
    public void invalidateCache() {
        getAutoloadsResponseCache.invalidateCache();
    }

    private synchronized void setCachedData(
            @Nonnull final GetAutoloadsResponse value,
            @Nonnull final String accountId) {
        final long timeNow = currentTimeProvider.provide();
        // The guard here is the same as in updateCachedData. After invalidation the stored account
        // is null, so the first write always passes.
        if (!Objects.equals(getAutoloadsResponseCache.getAccountId(), accountId)
                || timeNow > getAutoloadsResponseCache.getDownloadTime()) {
            getAutoloadsResponseCache.setCache(value, accountId, timeNow);
        }
    }

    /**
     * For example, data downloaded at 10000 expires at 70000: a check at 70000 is still valid and
     * a check at 70001 is not. A null stored account never equals the requested id, so an empty
     * cache is never valid.
     */
    private boolean isCachedDataValid(@Nonnull final String accountId) {
        final long timeWhenDataExpires = getAutoloadsResponseCache.getDownloadTime()
                + AUTOLOAD_DATA_VALIDITY_DURATION_MILLIS;
        return Objects.equals(getAutoloadsResponseCache.getAccountId(), accountId)
                && currentTimeProvider.provide() <= timeWhenDataExpires;
    }

    @Nonnull
    private JobResult<GetAutoloadsResponse> notifyErrorNetworkError(
            @Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        // Errors already in the "stored_value.autoloads" domain are returned unchanged. Any other
        // error is wrapped in an AutoloadsError with code 200.
        if (error.getDomain().equals("stored_value.autoloads")) {
            return new JobResult<>(null, error);
        }
        final AutoloadsError autoloadsError =
                new AutoloadsError(200, error);
        return new JobResult<>(null, autoloadsError);
    }
}
