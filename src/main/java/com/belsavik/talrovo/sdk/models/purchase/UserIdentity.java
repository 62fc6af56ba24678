/*
 * Pairs a required appId with an optional accountId as an immutable value compared on both fields;
 * ExternalTopUpRequestBody carries one.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UserIdentity {

    @Nullable
    private final String accountId;
    @Nonnull
    private final String appId;

    /**
     * Takes appId first, the reverse of the field order. appId must be non-null, because equals
     * calls appId.equals directly.
     */
    public UserIdentity(
            @Nonnull final String appId,
            @Nullable final String accountId
    ) {
        this.appId = appId;
        this.accountId = accountId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final UserIdentity that = (UserIdentity) o;
        // accountId goes through Objects.equals, so two identities with the same appId and a null
        // accountId on both sides are equal.
        return appId.equals(that.appId) &&
                Objects.equals(accountId, that.accountId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appId, accountId);
    }

    @Nullable
    public String getAccountId() {
        return accountId;
    }

    @Nonnull
    public String getAppId() {
        return appId;
    }
}
