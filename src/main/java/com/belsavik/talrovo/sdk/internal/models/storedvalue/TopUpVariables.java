/*
 * Groups three strings for a top-up (an app id, an account id and an email address), set once and
 * compared together in equals and hashCode.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nonnull;

public class TopUpVariables {
    @Nonnull
    private final String appId;
    @Nonnull
    private final String accountId;
    @Nonnull
    private final String emailAddress;

    /**
     * All three parameters are Strings, so positional callers must keep the appId, accountId,
     * emailAddress order; a swap still compiles and produces a different instance that is not
     * equal to the intended one.
     */
    public TopUpVariables(
            @Nonnull final String appId,
            @Nonnull final String accountId,
            @Nonnull final String emailAddress) {
        this.appId = appId;
        this.accountId = accountId;
        this.emailAddress = emailAddress;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final TopUpVariables that = (TopUpVariables) o;

        // The direct equals calls rely on the @Nonnull contract and throw NullPointerException if
        // any of these fields is null.
        if (!appId.equals(that.appId)) return false;
        if (!accountId.equals(that.accountId)) return false;
        return emailAddress.equals(that.emailAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appId, accountId, emailAddress);
    }

    @Nonnull
    public String getAccountId() {
        return accountId;
    }

    @Nonnull
    public String getAppId() {
        return appId;
    }

    @Nonnull
    public String getEmailAddress() {
        return emailAddress;
    }
}
