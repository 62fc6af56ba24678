package com.belsavik.talrovo.sdk.platform.storage

import android.content.Context
import com.belsavik.talrovo.sdk.crypto.CryptoException
import com.belsavik.talrovo.sdk.crypto.StringObfuscator
import com.belsavik.talrovo.sdk.error.storage.StorageError
import com.belsavik.talrovo.sdk.jobs.config.PrependBrandFunction
import java.io.File

/**
 * Storage migration 1. The encrypted data folders and the master key used to sit directly in the
 * app's files directory; they move into the SDK's folder there.
 */
class MigrateToTalrovoFolderJob(
    private val context: Context,
    private val oldPathToTalrovoDirectory: String,
    private val prependBrandFunction: PrependBrandFunction,
    private val stringObfuscator: StringObfuscator,
    private val storageVersionIO: StorageVersionIO
) {
    private val migrationNumber = 1

    @Throws(FileStorageException::class, CryptoException::class)
    fun migrate() {
        if (storageVersionIO.isVersionNumberEqualOrAbove(migrationNumber)) {
            return
        }
        val talrovoFolder = File(oldPathToTalrovoDirectory)
        // mkdirs returns false for a folder that already exists, so existence is checked instead.
        talrovoFolder.mkdirs()
        if (!talrovoFolder.exists()) {
            throw FileStorageException("Failed to create talrovo folder.")
        }
        // The legacy key moves with the data folders. Migration 2 then moves it into the keys
        // folder.
        for (name in Folder.getEncryptedDataFolders() + Filenames.getLegacyMasterKeyFilename()) {
            val obfuscatedName = stringObfuscator.obfuscate(prependBrandFunction.apply(name))
            val oldFile = File(context.filesDir, obfuscatedName)
            // Something already in the SDK's folder has moved before and is never overwritten.
            if (File(talrovoFolder, obfuscatedName).exists() || !oldFile.exists()) {
                continue
            }
            // Throwing stops the run before the version is set. The next run resumes and skips
            // what has already moved.
            if (!oldFile.renameTo(File(talrovoFolder, obfuscatedName))) {
                throw FileStorageException(
                    String.format(
                        "[%d]: %s",
                        StorageError.CODE_MIGRATION_TO_TALROVO_FOLDER_FAILED,
                        "Failed moving $name."
                    )
                )
            }
        }
        // Set only after every name was moved or skipped.
        storageVersionIO.versionNumber = migrationNumber
    }
}
