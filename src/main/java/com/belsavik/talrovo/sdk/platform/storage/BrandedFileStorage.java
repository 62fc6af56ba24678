package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.crypto.CryptoException;
import com.belsavik.talrovo.sdk.jobs.config.PrependBrandFunction;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Prefixes folder and file names with the brand and environment, so that SDK instances of
 * different brands or environments in one app keep apart.
 */
public class BrandedFileStorage {

    private final ObfuscatedFileStorage obfuscatedFileStorage;
    private final PrependBrandFunction prependBrandFunction;

    public BrandedFileStorage(
            @Nonnull final ObfuscatedFileStorage obfuscatedFileStorage,
            @Nonnull final PrependBrandFunction prependBrandFunction) {
        this.obfuscatedFileStorage = obfuscatedFileStorage;
        this.prependBrandFunction = prependBrandFunction;
    }

    public void saveFileContents(@Nonnull final String folder, @Nonnull final String filename, @Nonnull final byte[] contents)
            throws FileStorageException, CryptoException {
        obfuscatedFileStorage.saveFileContents(brand(folder), brand(filename), contents);
    }

    /**
     * @return The contents, or null when the file does not exist.
     */
    @Nullable
    public byte[] getFileContents(@Nonnull final String folder, @Nonnull final String filename)
            throws FileStorageException, CryptoException {
        return obfuscatedFileStorage.getFileContents(brand(folder), brand(filename));
    }

    public void deleteFile(@Nonnull final String folder, @Nonnull final String filename)
            throws FileStorageException, CryptoException {
        obfuscatedFileStorage.deleteFile(brand(folder), brand(filename));
    }

    /**
     * Only the folder name is branded, since no file name is involved.
     */
    public void deleteFolder(@Nonnull final String folder) throws FileStorageException, CryptoException {
        obfuscatedFileStorage.deleteFolder(brand(folder));
    }

    @Nonnull
    private String brand(@Nonnull final String name) {
        return prependBrandFunction.apply(name);
    }
}
