/*
 * Extracts an in-memory zip archive into a folder. Each entry is streamed to its file through one
 * reused 8 KB buffer, and folders are created as needed. An entry whose canonical path leaves the
 * destination aborts the whole extraction with a security error, and other I/O failures give an
 * unzip-failed error. Files written before a failure stay on disk.
 */
package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.annotation.Nonnull;

/**
 * Extracts zip archives with java.util.zip.
 */
public class AndroidZipUtils implements PlatformZipUtils {

    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public AndroidZipUtils(@Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Nonnull
    @Override
    public Result<Void> unzip(@Nonnull final byte[] zipContents, @Nonnull final String destinationFolderPath) {
        final File destination = new File(destinationFolderPath);
        // Only an existing regular file is rejected. A missing destination passes and is created
        // when the first entry's parent folder is made.
        if (destination.isFile()) {
            return new Result<>(null, new StorageError(
                    StorageError.CODE_UNZIP_PATH_NOT_A_FOLDER, StorageError.DESCRIPTION_UNZIP_PATH_NOT_A_FOLDER));
        }
        try (ZipInputStream zipInputStream = new ZipInputStream(new ByteArrayInputStream(zipContents))) {
            // The trailing separator makes the prefix check compare whole path components. Without
            // it, "/data/out" would also accept "/data/outside/x".
            final String destinationRoot = destination.getCanonicalPath() + File.separator;
            final byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                final File target = new File(destination, entry.getName());
                // An entry such as "../x" would land outside the destination.
                if (!target.getCanonicalPath().startsWith(destinationRoot)) {
                    // Throwing here jumps to the security catch below, so no later entries are
                    // extracted.
                    throw new SecurityException("Zip entry outside the destination: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    makeFolder(target);
                    continue;
                }
                // The parent is created here as well, because an archive may list a file without a
                // separate entry for its folder.
                makeFolder(target.getParentFile());
                try (OutputStream outputStream = new FileOutputStream(target)) {
                    int read;
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so this loop copies exactly one entry.
                    while ((read = zipInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                    }
                }
            }
            return new Result<>(null, null);
        } catch (SecurityException e) {
            return new Result<>(null, new StorageError(
                    StorageError.CODE_UNZIP_SECURITY_EXCEPTION,
                    StorageError.DESCRIPTION_UNZIP_SECURITY_EXCEPTION,
                    exceptionToErrorConverter.convertExceptionToError(e)));
        } catch (IOException e) {
            return new Result<>(null, new StorageError(
                    StorageError.CODE_UNZIP_FAILED,
                    StorageError.DESCRIPTION_UNZIP_FAILED + e.getMessage(),
                    exceptionToErrorConverter.convertExceptionToError(e)));
        }
    }

    private static void makeFolder(final File folder) throws IOException {
        // An existing folder passes at once. If mkdirs fails, for example because a file already
        // has that path, extraction stops with an IOException.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Failed creating folder " + folder.getPath());
        }
    }
}
