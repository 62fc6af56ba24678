/*
 * Bundles a finalised order, a login status and an app id into one immutable value, equal to
 * another only when all three match.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import java.util.Objects;

import javax.annotation.Nonnull;

public class PaymentVariables {
    @Nonnull
    final private String appId;
    @Nonnull
    final private FinalisedOrderInternal finalisedOrderInternal;
    @Nonnull
    final private LoginStatus loginStatus;

    /**
     * Takes the order first and the app id last, an order that differs from the field
     * declarations. All three are marked non-null but not checked.
     */
    public PaymentVariables(
        @Nonnull FinalisedOrderInternal finalisedOrderInternal,
        @Nonnull LoginStatus loginStatus,
        @Nonnull String appId
    ) {
        this.finalisedOrderInternal = finalisedOrderInternal;
        this.loginStatus = loginStatus;
        this.appId = appId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PaymentVariables that = (PaymentVariables) o;
        // Uses Objects.equals, so comparison still works if a null gets past the annotations;
        // hashCode covers the same three fields.
        return Objects.equals(finalisedOrderInternal, that.finalisedOrderInternal)
            && Objects.equals(loginStatus, that.loginStatus)
            && Objects.equals(appId, that.appId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(finalisedOrderInternal, loginStatus, appId);
    }

    @Nonnull
    public String getAppId() {
        return appId;
    }

    @Nonnull
    public FinalisedOrderInternal getFinalisedOrderInternal() {
        return finalisedOrderInternal;
    }

    @Nonnull
    public LoginStatus getLoginStatus() {
        return loginStatus;
    }
}
