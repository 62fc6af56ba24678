/*
 * Builds the public token list from a GetTokensResponse. Each token is delegated to
 * AccountTokenFactory, and the one whose id matches the response's primary tap-and-ride token is
 * flagged as primary.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.internal.models.abt.AccountTokenInternal;
import com.belsavik.talrovo.sdk.internal.models.abt.GetTokensResponse;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AccountTokenListFactory {

    @Nonnull
    private final AccountTokenFactory accountTokenFactory;

    public AccountTokenListFactory(@Nonnull AccountTokenFactory accountTokenFactory) {
        this.accountTokenFactory = accountTokenFactory;
    }

    @Nonnull
    List<AccountToken> create(@Nonnull GetTokensResponse getTokensResponse) {

        final AccountTokenInternal primaryTapAndRideToken = getTokensResponse.getPrimaryTapAndRideToken();

        final List<AccountToken> accountTokens = new ArrayList<>();

        // The output keeps the response order, one entry per token; for tokens A, B and C with
        // primary B, the flags are false, true, false.
        for (final AccountTokenInternal child : getTokensResponse.getTokens()) {
            accountTokens.add(accountTokenFactory.create(
                    child,
                    isPrimaryTapAndRideToken(primaryTapAndRideToken, child)));
        }

        return accountTokens;
    }

    private boolean isPrimaryTapAndRideToken(
            @Nullable final AccountTokenInternal primaryToken,
            @Nonnull final AccountTokenInternal candidate) {

        // With no primary token in the response, every token in the list is flagged false.
        if (primaryToken == null) {
            return false;
        }

        // Matching uses token id equality, not object identity, so a primary token delivered as a
        // separate object still matches its list entry.
        return primaryToken.getTokenId().equals(candidate.getTokenId());
    }

}
