package com.belsavik.talrovo.sdk.jobs.storage;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * Deletes buffer files left in the SDK's cache folder by writes that never finished, such as when
 * the app was killed mid-write. Only files directly in the folder are buffers; its subfolders
 * hold archived logs and are left alone. A file is old once it has not changed for a day, far
 * longer than any write takes.
 */
public class DeleteOldCachedFilesJob {

    static final long MAXIMUM_AGE_MILLIS = TimeUnit.DAYS.toMillis(1);

    private final File rootDirectory;

    public DeleteOldCachedFilesJob(@Nonnull final File rootDirectory) {
        this.rootDirectory = rootDirectory;
    }

    public void deleteOldCachedFiles() {
        final File[] files = rootDirectory.listFiles();
        // listFiles gives null when the folder does not exist or cannot be read; there is then
        // nothing to delete.
        if (files == null) {
            return;
        }
        // Example: at noon, a file last changed just before noon yesterday is deleted. A file
        // changed exactly 24 hours ago is kept.
        final long oldestKept = System.currentTimeMillis() - MAXIMUM_AGE_MILLIS;
        for (File file : files) {
            // isFile skips the subfolders of archived logs.
            if (file.isFile() && file.lastModified() < oldestKept) {
                // A file that cannot be deleted now is tried again on the next run.
                file.delete();
            }
        }
    }
}
