package com.belsavik.talrovo.sdk.platform.storage;

import javax.annotation.Nonnull;

/**
 * Stores files encrypted at rest, addressed by a folder name (see {@link Folder}) and a file name.
 */
public interface PlatformEncryptedFileStorage {

    /**
     * Encrypts the contents and writes them, replacing any earlier file of the same name.
     */
    @Nonnull
    Result<Void> saveFileContents(@Nonnull String folder, @Nonnull String filename, @Nonnull byte[] contents);

    /**
     * @return The decrypted contents, or a null success when the file does not exist.
     */
    @Nonnull
    Result<byte[]> getFileContents(@Nonnull String folder, @Nonnull String filename);

    /**
     * Deleting a file that does not exist succeeds.
     */
    @Nonnull
    Result<Void> deleteFile(@Nonnull String folder, @Nonnull String filename);

    /**
     * Deletes the folder with every file in it.
     */
    @Nonnull
    Result<Void> deleteFolder(@Nonnull String folder);
}
