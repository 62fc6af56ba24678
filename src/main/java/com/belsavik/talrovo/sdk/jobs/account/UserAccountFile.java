package com.belsavik.talrovo.sdk.jobs.account;

import com.belsavik.talrovo.sdk.platform.storage.Folder;

/**
 * Where the logged-in user's account is kept: one encrypted JSON file in the account folder.
 */
public final class UserAccountFile {

    /**
     * Read from Folder once, when this class is first initialised.
     */
    public static final String FOLDER = Folder.getAccountFolderName();
    public static final String FILENAME = "user_account.json";

    private UserAccountFile() {
    }
}
