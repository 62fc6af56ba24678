package com.belsavik.talrovo.sdk.platform.events;

import com.belsavik.talrovo.sdk.models.account.UserAccount;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Sent when the logged in user's session has expired; carries the account that was logged in, if
 * one was stored.
 */
public class SessionExpiredEvent implements Event {

    @Nullable
    private final UserAccount userAccount;

    public SessionExpiredEvent(@Nullable UserAccount userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * Two events are equal when they carry equal accounts or both carry none.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SessionExpiredEvent that = (SessionExpiredEvent) o;
        return Objects.equals(userAccount, that.userAccount);
    }

    @Override
    public int hashCode() {
        // Objects.hash copes with a null account, in line with equals treating two nulls as equal.
        return Objects.hash(userAccount);
    }

    @Nullable
    public UserAccount getUserAccount() {
        return userAccount;
    }
}
