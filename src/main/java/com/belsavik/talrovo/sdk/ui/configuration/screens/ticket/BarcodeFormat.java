package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The two-dimensional symbologies the ticket screens can render.
 */
public enum BarcodeFormat {
    AZTEC,
    QR;

    /**
     * Like {@link #valueOf(String)}, but a name that matches no format, null included, gives
     * {@code defaultFormat} instead of an exception.
     */
    @NonNull
    public static BarcodeFormat valueOf(@Nullable final String name,
            @NonNull final BarcodeFormat defaultFormat) {
        for (final BarcodeFormat barcodeFormat : values()) {
            // Compared case-sensitively, so "qr" gives the default, not QR; calling equals on the
            // constant's name lets name be null.
            if (barcodeFormat.name().equals(name)) {
                return barcodeFormat;
            }
        }
        return defaultFormat;
    }
}
