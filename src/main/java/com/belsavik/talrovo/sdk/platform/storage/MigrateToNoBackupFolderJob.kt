package com.belsavik.talrovo.sdk.platform.storage

import com.belsavik.talrovo.sdk.crypto.CryptoException
import com.belsavik.talrovo.sdk.crypto.StringObfuscator
import com.belsavik.talrovo.sdk.error.storage.StorageError
import com.belsavik.talrovo.sdk.jobs.config.PrependBrandFunction
import java.io.File

class MigrateToNoBackupFolderJob(
    private val oldPathToTalrovoDirectory: String,
    private val pathToTalrovoDirectory: String,
    private val prependBrandFunction: PrependBrandFunction,
    private val stringObfuscator: StringObfuscator,
    private val storageVersionIO: StorageVersionIO
) {
    /**
     * Storage version this job brings storage up to; a stored version of 3 runs the move, while 4
     * or 5 returns at once.
     */
    private val migrationNumber = 4

    @Throws(FileStorageException::class, CryptoException::class)
    fun migrate() {
        if (storageVersionIO.isVersionNumberEqualOrAbove(migrationNumber)) {
            return
        }
        // renameTo needs the target directory to exist, so this must come before any folder is
        // moved.
        createNewTalrovoFolderIfNeeded()
        val keysFolderName = Folder.getKeysFolderName()
        migrate(keysFolderName)
        for (folder in Folder.getEncryptedDataFolders()) {
            migrate(folder)
        }
        // Reached only if no folder rename threw; after a throw the version stays unchanged and
        // the next call repeats the work, skipping folders already moved.
        storageVersionIO.versionNumber = migrationNumber
        // Runs after the new version is stored; the result of the delete is not checked.
        removeOldStorageVersionFile()
    }

    @Throws(FileStorageException::class)
    private fun createNewTalrovoFolderIfNeeded() {
        val talrovoFolder = File(pathToTalrovoDirectory)
        // mkdirs returns false when the directory already exists, so the exists() check below
        // decides success instead.
        talrovoFolder.mkdirs()
        if (!talrovoFolder.exists()) {
            throw FileStorageException("Failed to create no backup talrovo folder.")
        }
    }

    @Throws(CryptoException::class, FileStorageException::class, SecurityException::class)
    private fun migrate(folder: String) {
        // The same final name is used for both the old and new location, so a moved folder keeps
        // its on-disk name.
        val brandedFolder = prependBrandFunction.apply(folder)
        val obfuscatedFolderName = stringObfuscator.obfuscate(brandedFolder)
        val newFolder = getNewFolder(obfuscatedFolderName)
        // An existing target means this folder was already moved, and any old copy is left in
        // place.
        if (newFolder.exists()) {
            return
        }
        val oldFolder = getOldFolder(obfuscatedFolderName)
        // No old folder means there is nothing to move; this is not treated as an error.
        if (!oldFolder.exists()) {
            return
        }
        // renameTo reports failure by returning false rather than throwing; the message carries
        // the error code in the form "[code]: text".
        if (!oldFolder.renameTo(newFolder)) {
            throw FileStorageException(
                String.format(
                    "[%d]: %s",
                    StorageError.CODE_MIGRATION_TO_NO_BACKUP_TALROVO_FOLDER_FAILED,
                    "Failed rename of $folder folder."
                )
            )
        }
    }

    @Throws(CryptoException::class)
    private fun removeOldStorageVersionFile() {
        val storageVersionFile = Filenames.getVersionFilename()
        // Built the same way as the folder names so it matches the version file kept in the old
        // directory.
        val obfuscatedStorageVersionFile = stringObfuscator.obfuscate(
            prependBrandFunction
                .apply(storageVersionFile)
        )
        val oldStorageVersionFile = File(
            oldPathToTalrovoDirectory,
            obfuscatedStorageVersionFile
        )
        if (oldStorageVersionFile.exists()) {
            oldStorageVersionFile.delete()
        }
    }

    private fun getOldFolder(obfuscatedFolderName: String): File {
        return File(oldPathToTalrovoDirectory, obfuscatedFolderName)
    }

    private fun getNewFolder(obfuscatedFolderName: String): File {
        return File(pathToTalrovoDirectory, obfuscatedFolderName)
    }
}
