package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.crypto.CryptoException;
import com.belsavik.talrovo.sdk.crypto.StringObfuscator;

import java.io.File;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Stores files by folder and file name in the SDK's folder, under obfuscated names:
 * {@code <SDK folder>/<obfuscated folder>/<obfuscated file>}.
 */
public class ObfuscatedFileStorage {

    private final SimpleFileStorage simpleFileStorage;
    private final StringObfuscator stringObfuscator;
    /**
     * Every path this class builds starts from this folder.
     */
    private final String pathToTalrovoDirectory;

    public ObfuscatedFileStorage(
            @Nonnull final SimpleFileStorage simpleFileStorage,
            @Nonnull final StringObfuscator stringObfuscator,
            @Nonnull final String pathToTalrovoDirectory) {
        this.simpleFileStorage = simpleFileStorage;
        this.stringObfuscator = stringObfuscator;
        this.pathToTalrovoDirectory = pathToTalrovoDirectory;
    }

    public void saveFileContents(@Nonnull final String folder, @Nonnull final String filename, @Nonnull final byte[] contents)
            throws FileStorageException, CryptoException {
        simpleFileStorage.saveFileContents(getFilePath(folder, filename), contents);
    }

    @Nullable
    public byte[] getFileContents(@Nonnull final String folder, @Nonnull final String filename)
            throws FileStorageException, CryptoException {
        return simpleFileStorage.getFileContents(getFilePath(folder, filename));
    }

    public void deleteFile(@Nonnull final String folder, @Nonnull final String filename)
            throws FileStorageException, CryptoException {
        simpleFileStorage.deleteFile(getFilePath(folder, filename));
    }

    public void deleteFolder(@Nonnull final String folder) throws FileStorageException, CryptoException {
        // A folder is deleted by passing its path to the same deleteFile call used for single
        // files.
        simpleFileStorage.deleteFile(getFolderFile(folder).getPath());
    }

    @Nonnull
    private File getFolderFile(@Nonnull final String folder) throws CryptoException {
        return new File(pathToTalrovoDirectory, stringObfuscator.obfuscate(folder));
    }

    @Nonnull
    private String getFilePath(@Nonnull final String folder, @Nonnull final String filename) throws CryptoException {
        return new File(getFolderFile(folder), stringObfuscator.obfuscate(filename)).getPath();
    }
}
