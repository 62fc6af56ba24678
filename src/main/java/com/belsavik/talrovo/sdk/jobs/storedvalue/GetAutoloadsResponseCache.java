/*
 * Keeps one account's autoloads response in memory, along with the account id it belongs to and
 * the time it was stored, so the repository can tell whose data it holds and how old it is. The
 * three fields are volatile but are written one after another, so a reader can see a mix of old
 * and new values unless the writer and reader share a lock; the repository's synchronized methods
 * are the ones that write through setCache and updateCache. updateCache swaps one autoload in a
 * copy of the list, and invalidateCache returns the cache to its empty state.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.GetAutoloadsResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetAutoloadsResponseCache {

    @Nullable
    private volatile GetAutoloadsResponse autoloadsResponse;

    @Nullable
    private volatile String accountId;

    private volatile long downloadTime;

    public GetAutoloadsResponseCache() {
        // Starts empty: no response, no account, and a download time of 0.
        invalidateCache();
    }

    public void updateCache(
            @Nonnull final AutoloadInternal autoload,
            @Nonnull final String accountId,
            final long downloadTime) {

        // Reads the volatile field once, so the null check and the list copy see the same response
        // even if another thread clears the cache in between.
        final GetAutoloadsResponse autoloadsResponse = this.autoloadsResponse;
        if (autoloadsResponse == null) {
            // With nothing cached this does nothing, so a single autoload never creates a cache by
            // itself.
            return;
        }

        // Copies the list into a new response, so the response already handed out is left
        // unchanged.
        final List<AutoloadInternal> autoloads =
                new ArrayList<>(autoloadsResponse.getAutoloads());

        // Only the first entry with an equal svaAutoloadId is replaced, for example ids [a, b]
        // updated with b give [a, b']. With no match the list stays the same, but the account id
        // and time are still rewritten.
        for (int i = 0; i < autoloads.size(); i++) {
            if (autoloads
                    .get(i)
                    .getSvaAutoloadId()
                    .equals(autoload.getSvaAutoloadId())) {
                autoloads.set(i, autoload);
                break;
            }
        }

        setCache(new GetAutoloadsResponse(autoloads), accountId, downloadTime);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetAutoloadsResponseCache that = (GetAutoloadsResponseCache) o;
        // Equality and hashCode both use all three fields, including the download time.
        return downloadTime == that.downloadTime
                && Objects.equals(autoloadsResponse, that.autoloadsResponse)
                && Objects.equals(accountId, that.accountId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(autoloadsResponse, accountId, downloadTime);
    }

    @Nullable
    public String getAccountId() {
        return accountId;
    }

    @Nullable
    public GetAutoloadsResponse getAutoloadsResponse() {
        return autoloadsResponse;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void invalidateCache() {
        autoloadsResponse = null;
        accountId = null;
        downloadTime = 0;
    }

    /**
     * The response may be null. The three writes are separate, so readers without a lock can see
     * them partly applied.
     */
    public void setCache(
            @Nullable final GetAutoloadsResponse response,
            @Nonnull final String accountId,
            final long downloadTime) {
        autoloadsResponse = response;
        this.accountId = accountId;
        this.downloadTime = downloadTime;
    }
}
