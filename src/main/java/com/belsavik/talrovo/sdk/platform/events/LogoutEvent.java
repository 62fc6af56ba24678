/*
 * An immutable event that carries the LoginStatus after logout. It has the same shape as
 * LoginEvent but is a separate type.
 */
package com.belsavik.talrovo.sdk.platform.events;

import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import java.util.Objects;

import javax.annotation.Nonnull;

public class LogoutEvent implements Event {

    @Nonnull
    private final LoginStatus loginStatus;


    /**
     * Non-null is only annotated, not enforced. equals calls loginStatus.equals directly, so the
     * status must be set.
     */
    public LogoutEvent(@Nonnull LoginStatus loginStatus) {
        this.loginStatus = loginStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because the runtime classes must match, this event never equals a LoginEvent, even when
        // both hold the same status.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LogoutEvent that = (LogoutEvent) o;
        return loginStatus.equals(that.loginStatus);
    }

    @Override
    public int hashCode() {
        // For a status whose hash code is h, this returns 31 + h.
        return Objects.hash(loginStatus);
    }

    @Nonnull
    public LoginStatus getLoginStatus() {
        return loginStatus;
    }
}
