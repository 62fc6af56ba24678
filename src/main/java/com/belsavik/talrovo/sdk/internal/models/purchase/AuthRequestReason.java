/*
 * Lists authorization reasons and maps a name to a member, falling back to UNKNOWN.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import javax.annotation.Nonnull;

public enum AuthRequestReason {
    VERIFY,
    LINK,
    UNKNOWN;

    @Nonnull
    public static AuthRequestReason valueOfOrUnknown(@Nonnull String possibleEnumMember) {
        try {
            // The match is exact and case-sensitive. "LINK" gives LINK, while "link" or null gives
            // UNKNOWN, because both IllegalArgumentException and NullPointerException from valueOf
            // are caught.
            return valueOf(possibleEnumMember);
        } catch (Exception ignore) {
            return UNKNOWN;
        }
    }
}
