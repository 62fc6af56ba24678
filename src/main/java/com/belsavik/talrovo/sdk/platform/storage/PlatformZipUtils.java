package com.belsavik.talrovo.sdk.platform.storage;

import javax.annotation.Nonnull;

/**
 * Unzips into a plain folder path, as for the unzipped ticket faces that PlatformPlainFileStorage
 * reads.
 */
public interface PlatformZipUtils {

    /**
     * Extracts every entry of the zip archive under the destination folder, creating it if needed.
     */
    @Nonnull
    Result<Void> unzip(@Nonnull byte[] zipContents, @Nonnull String destinationFolderPath);
}
