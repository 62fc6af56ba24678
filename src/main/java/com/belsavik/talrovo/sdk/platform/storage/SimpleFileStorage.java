package com.belsavik.talrovo.sdk.platform.storage;

import java.io.File;
import java.io.IOException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Writes, reads and deletes files at absolute paths, each write atomic. Every operation first
 * waits for the storage migrations to finish, so nothing is read from or written to a layout that
 * is still being moved.
 */
public class SimpleFileStorage {

    private final FullyAtomicFile.Factory fileFactory;
    private final FileStorageMigrationExecutor fileStorageMigrationExecutor;

    public SimpleFileStorage(
            @Nonnull final FullyAtomicFile.Factory fileFactory,
            @Nonnull final FileStorageMigrationExecutor fileStorageMigrationExecutor) {
        this.fileFactory = fileFactory;
        this.fileStorageMigrationExecutor = fileStorageMigrationExecutor;
    }

    public void saveFileContents(@Nonnull final String path, @Nonnull final byte[] contents) throws FileStorageException {
        // Each method waits on its own, so a call made while migrations run blocks until they are
        // done.
        fileStorageMigrationExecutor.waitForMigrationToFinish();
        try {
            fileFactory.create(new File(path)).writeFully(contents);
        } catch (IOException | SecurityException e) {
            throw new FileStorageException("Failed writing " + path, e);
        }
    }

    /**
     * @return The contents, or null when the file does not exist.
     */
    @Nullable
    public byte[] getFileContents(@Nonnull final String path) throws FileStorageException {
        fileStorageMigrationExecutor.waitForMigrationToFinish();
        try {
            // A missing file reads as null and is returned as is, not as an error.
            return fileFactory.create(new File(path)).readFully();
        } catch (IOException | SecurityException e) {
            throw new FileStorageException("Failed reading " + path, e);
        }
    }

    /**
     * Deletes the file, or the folder with everything in it. A path that does not exist counts as
     * deleted.
     */
    public void deleteFile(@Nonnull final String path) throws FileStorageException {
        fileStorageMigrationExecutor.waitForMigrationToFinish();
        final boolean deleted;
        try {
            deleted = fileFactory.create(new File(path)).deleteRecursively();
        } catch (IOException | SecurityException e) {
            throw new FileStorageException("Failed deleting " + path, e);
        }
        // False with no exception still counts as a failure, so callers never need to check a
        // return value.
        if (!deleted) {
            throw new FileStorageException("Failed deleting " + path);
        }
    }
}
