package com.belsavik.talrovo.sdk.platform.info;

import javax.annotation.Nonnull;

/**
 * The operating systems the SDK runs on, each with the name it reports to the server.
 */
public enum Platform {
    /**
     * Renaming the constant leaves the reported name unchanged, because only this string is sent.
     */
    ANDROID("Android");

    private final String name;

    Platform(final String name) {
        this.name = name;
    }

    @Nonnull
    public String getName() {
        return name;
    }
}
