package com.belsavik.talrovo.sdk.internal.models.account;

import java.util.Objects;

/**
 * The login result inside a login response: a reason, and the device assignment details when the
 * reason is that the account is assigned to another device.
 */
public class AccountLoginResult {

    /**
     * Null unless the reason is that the account is assigned to another device.
     */
    private AdditionalInfo additionalInfo;
    private String reason;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final AccountLoginResult that = (AccountLoginResult) o;
        // Compares additionalInfo with its own equals, which is field by field.
        return Objects.equals(additionalInfo, that.additionalInfo) && Objects.equals(reason, that.reason);
    }

    @Override
    public int hashCode() {
        return Objects.hash(additionalInfo, reason);
    }

    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public String getReason() {
        return reason;
    }

    public void setAdditionalInfo(final AdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setReason(final String reason) {
        this.reason = reason;
    }
}
