/*
 * Groups an account's optional status, its optional primary tap-and-ride token, and the list of
 * its tokens, with value equality over all three.
 */
package com.belsavik.talrovo.sdk.models.abt;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AccountTokensInfo {
    @Nullable
    private final AccountStatus accountStatus;

    @Nullable
    private final AccountToken primaryTapAndRideToken;

    @Nonnull
    private final List<AccountToken> tokens;

    public AccountTokensInfo(
            @Nullable final AccountStatus accountStatus,
            @Nullable final AccountToken primaryTapAndRideToken,
            @Nonnull final List<AccountToken> tokens
    ) {
        this.accountStatus = accountStatus;
        // The primary token is stored separately from the list. Nothing here checks that it is one
        // of the list's elements or that its primary flag is set.
        this.primaryTapAndRideToken = primaryTapAndRideToken;
        this.tokens = tokens;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AccountTokensInfo that = (AccountTokensInfo) o;
        // All three fields go through Objects.equals, so two absent statuses or primary tokens
        // compare equal. Token lists must match element by element, in order.
        return Objects.equals(accountStatus, that.accountStatus) &&
                Objects.equals(primaryTapAndRideToken, that.primaryTapAndRideToken) &&
                Objects.equals(tokens, that.tokens);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accountStatus, primaryTapAndRideToken, tokens);
    }

    @Nullable
    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    @Nullable
    public AccountToken getPrimaryTapAndRideToken() {
        return primaryTapAndRideToken;
    }

    @Nonnull
    public List<AccountToken> getTokens() {
        return tokens;
    }
}
