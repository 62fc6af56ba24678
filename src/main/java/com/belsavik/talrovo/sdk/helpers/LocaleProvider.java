/*
 * Reads the JVM default locale on every call, so a changed default shows on the next call.
 */
package com.belsavik.talrovo.sdk.helpers;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * The device's current locale.
 */
public class LocaleProvider {

    @Nonnull
    public Locale provide() {
        return Locale.getDefault();
    }
}
