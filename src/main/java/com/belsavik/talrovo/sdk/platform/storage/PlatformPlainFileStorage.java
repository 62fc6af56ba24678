package com.belsavik.talrovo.sdk.platform.storage;

import javax.annotation.Nonnull;

/**
 * Reads unencrypted files at absolute paths, for data that other components write directly, such
 * as unzipped ticket faces.
 */
public interface PlatformPlainFileStorage {

    /**
     * @return The contents, or a null success when the file does not exist.
     */
    @Nonnull
    Result<byte[]> getFileContents(@Nonnull String path);
}
