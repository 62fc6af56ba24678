package com.belsavik.talrovo.sdk.helpers;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class StringUtils {

    public static boolean isEmpty(@Nullable CharSequence cs) {
        // A null value counts as empty.
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(@Nullable CharSequence cs) {
        return !isEmpty(cs);
    }

    @Nullable
    public static String getNonEmptyOrNull(@Nullable String string) {
        return isEmpty(string) ? null : string;
    }

    /**
     * Checks if the string contains only numbers.
     * Happens to handle unknown digits: <code>Character.getNumericValue(char)</code>
     * returns <code>-1</code> so string containing unknown digits, likely to return false.
     *
     * @param digitString A string representing a card or account number.
     * @return <code>true</code> if the digitString represent digits, <code>false</code> if not.
     */
    public static boolean isDigits(@Nonnull String digitString) {

        final char[] chars = digitString.toCharArray();

        // An empty string returns true.
        for (char c : chars) {

            // Letters give 10 or more and some characters give -1 or -2, so all of them are
            // rejected. Digits from non-Latin scripts are accepted.
            final int k = Character.getNumericValue(c);
            if (k < 0 || k > 9) {

                return false;
            }
        }

        return true;
    }

    @Nonnull
    public static String convertBytesToString(@Nonnull byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Nonnull
    public static String getNonNullString(@Nullable String input) {
        return input == null ? "" : input;
    }
}
