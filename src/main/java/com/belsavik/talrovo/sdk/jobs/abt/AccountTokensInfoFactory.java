/*
 * Assembles AccountTokensInfo from a GetTokensResponse. It takes the account status as given,
 * converts the primary tap-and-ride token on its own with the primary flag set, and adds the full
 * token list from AccountTokenListFactory.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.internal.models.abt.GetTokensResponse;
import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;

import javax.annotation.Nonnull;

public class AccountTokensInfoFactory {

    @Nonnull
    private final AccountTokenFactory accountTokenFactory;

    @Nonnull
    private final AccountTokenListFactory accountTokenListFactory;

    public AccountTokensInfoFactory(
            @Nonnull AccountTokenFactory accountTokenFactory,
            @Nonnull AccountTokenListFactory accountTokenListFactory
    ) {
        this.accountTokenFactory = accountTokenFactory;
        this.accountTokenListFactory = accountTokenListFactory;
    }

    @Nonnull
    AccountTokensInfo create(@Nonnull GetTokensResponse getTokensResponse) {
        // The primary token is also converted inside the list, so the info holds two separate
        // AccountToken objects for it. The standalone one is null when the response has no primary
        // token.
        return new AccountTokensInfo(
                getTokensResponse.getAccountStatus(),
                accountTokenFactory.create(getTokensResponse.getPrimaryTapAndRideToken(), true),
                accountTokenListFactory.create(getTokensResponse)
        );
    }

}
