package com.belsavik.talrovo.sdk.helpers;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Copies of mutable values, so that a model never hands out the Date it holds.
 */
public final class CopyUtils {

    private CopyUtils() {
    }

    @Nonnull
    public static Date copyOf(@Nonnull Date date) {
        // Date is mutable, so the copy keeps changes on either side from reaching the other.
        return new Date(date.getTime());
    }

    @Nullable
    public static Date nullableCopyOf(@Nullable Date date) {
        // Null stays null instead of throwing.
        return date == null ? null : copyOf(date);
    }
}
