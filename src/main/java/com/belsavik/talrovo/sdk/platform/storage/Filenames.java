package com.belsavik.talrovo.sdk.platform.storage;

import javax.annotation.Nonnull;

/**
 * Names of the files the storage keeps for itself. Like folder names, they are prefixed with the
 * brand and obfuscated on disk.
 */
public final class Filenames {

    /**
     * On-disk names are derived from these strings. Changing one leaves the existing file
     * unreachable.
     */
    private static final String VERSION = "storage_version";
    private static final String LEGACY_MASTER_KEY = "master_key";
    /**
     * Differs from the legacy name so that both keys can sit in the keys folder while migration 3
     * runs.
     */
    private static final String MASTER_KEY = "master_key_gcm";

    private Filenames() {
    }

    /**
     * Holds the number of the last storage migration that has run, in the SDK's folder.
     */
    @Nonnull
    public static String getVersionFilename() {
        return VERSION;
    }

    /**
     * The AES-GCM master key, in the keys folder.
     */
    @Nonnull
    public static String getMasterKeyFilename() {
        return MASTER_KEY;
    }

    /**
     * The master key of storage versions before 3, which encrypted files with AES-CBC.
     */
    @Nonnull
    public static String getLegacyMasterKeyFilename() {
        return LEGACY_MASTER_KEY;
    }
}
