/*
 * Converts an internal account token into the public AccountToken. Scalar fields are copied
 * straight across, entitlements go through EntitlementSummaryFactory, passes go through
 * PassFactory, and the primary tap-and-ride flag comes from the caller. AccountTokenListFactory
 * computes that flag per token, while AccountTokensInfoFactory passes true for the response's
 * primary token.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.internal.models.abt.AccountTokenInternal;
import com.belsavik.talrovo.sdk.jobs.account.get.EntitlementSummaryFactory;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;

import javax.annotation.Nullable;

public class AccountTokenFactory {

    private final EntitlementSummaryFactory entitlementSummaryFactory;
    private final PassFactory passFactory;

    public AccountTokenFactory(
            EntitlementSummaryFactory entitlementSummaryFactory,
            PassFactory passFactory) {
        this.entitlementSummaryFactory = entitlementSummaryFactory;
        this.passFactory = passFactory;
    }

    @Nullable
    AccountToken create(@Nullable AccountTokenInternal accountTokenInternal, boolean isPrimaryTapAndRideToken) {
        if (accountTokenInternal != null) {
            return new AccountToken(
                    accountTokenInternal.getTokenId(),
                    accountTokenInternal.getTravelEligibility(),
                    accountTokenInternal.getMediaType(),
                    accountTokenInternal.getInventoryControlNumber(),
                    accountTokenInternal.isLinkedToStoredValue(),
                    isPrimaryTapAndRideToken,
                    accountTokenInternal.getHierarchy(),
                    accountTokenInternal.getLabel(),
                    entitlementSummaryFactory.create(accountTokenInternal.getEntitlements()),
                    passFactory.create(accountTokenInternal.getPasses()),
                    accountTokenInternal.getEmvTokenInfo()
            );
        }

        return null;
    }

}
