package com.belsavik.talrovo.sdk.platform.storage;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Names of the SDK's storage folders. On disk each name below the SDK's folder is prefixed with
 * the brand and obfuscated.
 */
public final class Folder {

    /**
     * On-disk folder names are derived from these values. Changing one leaves existing data
     * unreachable.
     */
    private static final String TALROVO = "talrovo";
    private static final String KEYS = "keys";
    private static final String BRAND_DATA = "brand_data";
    private static final String CREDENTIALS = "credentials";
    private static final String ACCOUNT = "account";
    private static final String AUTHENTICATION = "authentication";
    private static final String TICKETS = "tickets";
    private static final String GUEST_STORAGE = "guest_storage";

    private Folder() {
    }

    /**
     * The SDK's own folder inside the app's storage.
     */
    @Nonnull
    public static String getTalrovoFolderName() {
        return TALROVO;
    }

    /**
     * Holds the master key that the files of the encrypted data folders are encrypted with.
     */
    @Nonnull
    public static String getKeysFolderName() {
        // Not among the encrypted data folders, so migration 1 does not move it and migration 3
        // does not read files from it.
        return KEYS;
    }

    @Nonnull
    public static String getBrandDataFolderName() {
        return BRAND_DATA;
    }

    @Nonnull
    public static String getCredentialsFolderName() {
        return CREDENTIALS;
    }

    @Nonnull
    public static String getAccountFolderName() {
        return ACCOUNT;
    }

    /**
     * Every folder whose files are encrypted with the master key, including those the ticket,
     * authentication and guest storage jobs name themselves.
     */
    @Nonnull
    public static List<String> getEncryptedDataFolders() {
        // Migrations 1 and 3 walk this list. A folder missing from it is neither moved nor
        // re-encrypted.
        return Collections.unmodifiableList(Arrays.asList(
                BRAND_DATA, CREDENTIALS, ACCOUNT, AUTHENTICATION, TICKETS, GUEST_STORAGE));
    }
}
