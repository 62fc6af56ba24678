/*
 * Runs four storage migrations in a fixed order on a background thread and lets a caller block
 * until they finish. The task stores the first failure as its result, and waitForMigrationToFinish
 * rethrows it wrapped in FileStorageException.
 */
package com.belsavik.talrovo.sdk.platform.storage

import java.util.concurrent.Executors
import java.util.concurrent.FutureTask

class FileStorageMigrationExecutor(
    private val migrateToTalrovoFolderJob: MigrateToTalrovoFolderJob,
    private val migrateMasterKeyJob: MigrateMasterKeyJob,
    private val migrateToGcmEncryptionJob: MigrateToGcmEncryptionJob,
    private val migrateToNoBackupFolderJob: MigrateToNoBackupFolderJob
) {
    /**
     * Each job runs only after the previous one returns. An exception skips the remaining jobs and
     * is returned as the task's result instead of being thrown.
     */
    private val migrationFutureTask = FutureTask<Exception?> {
        try {
            migrateToTalrovoFolderJob.migrate()
            migrateMasterKeyJob.migrate()
            migrateToGcmEncryptionJob.migrate()
            migrateToNoBackupFolderJob.migrate()
            null
        } catch (exception: Exception) {
            exception
        }
    }

    fun startAsyncMigration() {
        val executorService = Executors.newSingleThreadExecutor()
        executorService.execute(migrationFutureTask)
    }

    @Throws(FileStorageException::class)
    fun waitForMigrationToFinish() {
        try {
            val error = migrationFutureTask.get()
            error?.let {
                throw it
            }
        } catch (exception: Exception) {
            throw FileStorageException("Failed storage migration", exception)
        }
    }
}
