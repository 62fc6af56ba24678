package com.belsavik.talrovo.sdk.jobs.authentication;

/**
 * Where the authentication token is kept in the encrypted file storage.
 */
public final class AuthenticationTokenFile {

    /**
     * Together these locate the token; renaming either leaves a token saved under the old name
     * unread.
     */
    public static final String FOLDER = "authentication";
    public static final String FILENAME = "authentication_token.json";

    private AuthenticationTokenFile() {
    }
}
