package com.belsavik.talrovo.sdk.platform.storage;

import javax.annotation.Nonnull;

/**
 * Keeps small secrets, such as the app ID and password, encrypted under a key name.
 */
public interface PlatformCredentialStorage {

    @Nonnull
    Result<Void> saveCredential(@Nonnull String key, @Nonnull String value);

    /**
     * @return The stored value, or a null success when nothing is stored under the key.
     */
    @Nonnull
    Result<String> getCredential(@Nonnull String key);

    /**
     * Afterwards getCredential for the key gives a null success, as when nothing was ever saved.
     */
    @Nonnull
    Result<Void> deleteCredential(@Nonnull String key);
}
