/*
 * Lists the reasons Autoload can record for a deactivation, with UNKNOWN as the fallback for
 * unmatched strings.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import javax.annotation.Nullable;

public enum AutoloadDeactivationReason {

    RIDER_INITIATED_DEACTIVATION,
    CUSTOMER_SERVICE_DEACTIVATION,
    PAYMENT_CARD_DELETED,
    PAYMENT_CARD_DECLINED,
    PAYMENT_CARD_EXPIRED,
    UNKNOWN;

    /**
     * A null argument gives null. An exact name such as "PAYMENT_CARD_EXPIRED" gives that
     * constant. Any other string, including a lowercase spelling, makes valueOf throw and gives
     * UNKNOWN.
     */
    @Nullable
    public static AutoloadDeactivationReason valueOfOrUnknownOrNull(
            @Nullable final String reasonString
    ) {
        if (reasonString == null) {
            return null;
        }
        try {
            return valueOf(reasonString);
        } catch (Exception ex) {
            return UNKNOWN;
        }
    }

}
