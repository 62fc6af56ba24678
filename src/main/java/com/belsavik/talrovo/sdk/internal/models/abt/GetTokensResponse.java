/*
 * Immutable result of fetching tokens: an optional account status, an optional
 * primaryTapAndRideToken and the list of account tokens, compared by value. Nothing here requires
 * the primary token to also appear in the list, or forbids it.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import com.belsavik.talrovo.sdk.models.abt.AccountStatus;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetTokensResponse {

    @Nullable
    private final AccountStatus accountStatus;
    @Nullable
    private final AccountTokenInternal primaryTapAndRideToken;
    /**
     * Holds the caller's list reference unchanged, and the getter returns that same list.
     */
    @Nonnull
    private final List<AccountTokenInternal> tokens;

    public GetTokensResponse(@Nullable final AccountStatus accountStatus,
            @Nullable final AccountTokenInternal primaryTapAndRideToken,
            @Nonnull final List<AccountTokenInternal> tokens) {
        this.accountStatus = accountStatus;
        this.primaryTapAndRideToken = primaryTapAndRideToken;
        this.tokens = tokens;
    }

    @Nullable
    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    @Nullable
    public AccountTokenInternal getPrimaryTapAndRideToken() {
        return primaryTapAndRideToken;
    }

    @Nonnull
    public List<AccountTokenInternal> getTokens() {
        return tokens;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetTokensResponse that = (GetTokensResponse) o;
        // The list comparison calls tokens.equals directly, so it depends on tokens being
        // non-null. It matches only when both lists hold equal AccountTokenInternal values in the
        // same order.
        return Objects.equals(accountStatus, that.accountStatus)
                && Objects.equals(primaryTapAndRideToken, that.primaryTapAndRideToken)
                && tokens.equals(that.tokens);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accountStatus, primaryTapAndRideToken, tokens);
    }
}
