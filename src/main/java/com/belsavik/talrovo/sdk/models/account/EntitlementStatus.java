package com.belsavik.talrovo.sdk.models.account;

import javax.annotation.Nullable;

/**
 * The state of an entitlement on the account: waiting for its proof to be checked, active,
 * expired or cancelled.
 */
public enum EntitlementStatus {
    PENDING,
    ACTIVE,
    EXPIRED,
    CANCELLED,
    UNKNOWN;

    /**
     * Matches the status by name, ignoring case; a null or unknown status gives {@link #UNKNOWN}.
     */
    public static EntitlementStatus parse(@Nullable final String status) {
        for (final EntitlementStatus entitlementStatus : values()) {
            // equalsIgnoreCase(null) is false, so a null status falls through to UNKNOWN. "active"
            // and "ACTIVE" both give ACTIVE.
            if (entitlementStatus.name().equalsIgnoreCase(status)) {
                return entitlementStatus;
            }
        }
        return UNKNOWN;
    }
}
