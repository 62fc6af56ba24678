package com.belsavik.talrovo.sdk.platform.storage

import com.belsavik.talrovo.sdk.crypto.CryptoException
import com.belsavik.talrovo.sdk.crypto.StringObfuscator
import com.belsavik.talrovo.sdk.error.storage.StorageError
import com.belsavik.talrovo.sdk.jobs.config.PrependBrandFunction
import java.io.File

/**
 * Storage migration 2. The master key file moves from the top of the SDK's folder into the keys
 * folder, which the no-backup migration then moves along with the data folders.
 */
class MigrateMasterKeyJob(
    private val oldPathToTalrovoDirectory: String,
    private val prependBrandFunction: PrependBrandFunction,
    private val storageVersionIO: StorageVersionIO,
    private val stringObfuscator: StringObfuscator
) {
    private val migrationNumber = 2

    @Throws(FileStorageException::class, CryptoException::class)
    fun migrate() {
        // A stored version of 2 or above means this migration already ran, so it returns without
        // touching any files.
        if (storageVersionIO.isVersionNumberEqualOrAbove(migrationNumber)) {
            return
        }
        val keyFilename = stringObfuscator.obfuscate(
            prependBrandFunction.apply(Filenames.getLegacyMasterKeyFilename())
        )
        val oldKeyFile = File(oldPathToTalrovoDirectory, keyFilename)
        val keysFolder = File(
            oldPathToTalrovoDirectory,
            stringObfuscator.obfuscate(prependBrandFunction.apply(Folder.getKeysFolderName()))
        )
        val newKeyFile = File(keysFolder, keyFilename)
        // The move happens only when the old file exists and the new one does not. If both exist,
        // the old file stays where it is. If neither exists, only the version is written.
        if (oldKeyFile.exists() && !newKeyFile.exists()) {
            // The result of mkdirs is not checked; a folder that could not be made shows up as a
            // failed rename.
            keysFolder.mkdirs()
            // On failure the version is not written, so the next run tries the move again.
            if (!oldKeyFile.renameTo(newKeyFile)) {
                throw FileStorageException(
                    String.format(
                        "[%d]: %s",
                        StorageError.CODE_FAILED_GETTING_MASTER_KEY,
                        "Failed moving the master key."
                    )
                )
            }
        }
        // Reached only after a successful move or when there was nothing to move.
        storageVersionIO.versionNumber = migrationNumber
    }
}
