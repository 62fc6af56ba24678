/*
 * Status of an Autoload, with UNKNOWN catching unmatched strings.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import javax.annotation.Nonnull;

public enum AutoloadStatus {

    ACTIVE,
    INACTIVE,
    UNKNOWN;


    /**
     * A null argument also yields UNKNOWN: valueOf throws NullPointerException, which the catch
     * takes.
     */
    @Nonnull
    public static AutoloadStatus valueOfOrUnknown(@Nonnull final String statusString) {
        try {
            return valueOf(statusString);
        } catch (Exception ex) {
            return UNKNOWN;
        }
    }

}
