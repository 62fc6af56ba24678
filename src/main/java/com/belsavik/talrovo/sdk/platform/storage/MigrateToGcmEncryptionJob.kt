package com.belsavik.talrovo.sdk.platform.storage

import com.belsavik.talrovo.sdk.crypto.AESBytesDecryptor
import com.belsavik.talrovo.sdk.crypto.AESBytesEncryptor
import com.belsavik.talrovo.sdk.crypto.AESKeyGenerator
import com.belsavik.talrovo.sdk.crypto.CryptoException
import com.belsavik.talrovo.sdk.crypto.InitVectorGenerator
import com.belsavik.talrovo.sdk.crypto.StringObfuscator
import com.belsavik.talrovo.sdk.error.storage.StorageError
import com.belsavik.talrovo.sdk.jobs.config.PrependBrandFunction
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Storage migration 3. Files used to be encrypted with AES-CBC under the legacy master key, as
 * `<16-byte vector><ciphertext>`; each is re-encrypted with AES-GCM under a new master key, in the
 * layout [AndroidEncryptedFileStorage] reads, and the legacy key is then deleted. A file that
 * cannot be decrypted is logged and left as it is. One that fails to be read or written is logged
 * too, and the run then throws, so the legacy key and version stay and the later migrations wait
 * for the next run. A run cut short is completed by the next one, which skips the files that
 * already open with the new key.
 */
class MigrateToGcmEncryptionJob(
    private val oldPathToTalrovoDirectory: String,
    private val prependBrandFunction: PrependBrandFunction,
    private val stringObfuscator: StringObfuscator,
    private val storageVersionIO: StorageVersionIO,
    private val fileFactory: FullyAtomicFile.Factory,
    private val aesKeyGeneratorFactory: AESKeyGenerator.Factory,
    private val errorLogger: ErrorLogger,
    private val initVectorGenerator: InitVectorGenerator
) {
    private val migrationNumber = 3
    /**
     * The AES block size, which is the CBC vector length of the legacy layout.
     */
    private val legacyInitVectorByteCount = 16
    private val encryptorFactory = AESBytesEncryptor.Factory()
    private val decryptorFactory = AESBytesDecryptor.Factory()

    @Throws(FileStorageException::class, CryptoException::class)
    fun migrate() {
        if (storageVersionIO.isVersionNumberEqualOrAbove(migrationNumber)) {
            return
        }
        val keysFolder = getFolder(Folder.getKeysFolderName())
        val legacyKeyFile = File(keysFolder, obfuscate(Filenames.getLegacyMasterKeyFilename()))
        // Without a legacy key nothing was ever encrypted with it.
        if (legacyKeyFile.exists()) {
            // The legacy key file holds the raw AES key bytes.
            val legacyKey = SecretKeySpec(read(legacyKeyFile), "AES")
            val newKey = getOrCreateNewKey(File(keysFolder, obfuscate(Filenames.getMasterKeyFilename())))
            // Only I/O failures stop the run. A file that fails to decrypt is logged and keeps its
            // legacy form.
            var writeFailed = false
            for (folder in Folder.getEncryptedDataFolders()) {
                // listFiles gives null for a folder that does not exist, which is then skipped.
                getFolder(folder).listFiles()?.forEach { file ->
                    try {
                        reEncrypt(file, legacyKey, newKey)
                    } catch (exception: Exception) {
                        // Other failures come from decryption, such as bad padding, an invalid
                        // vector or a file too short for one.
                        writeFailed = writeFailed || exception is IOException
                        errorLogger.logSDKError(
                            StorageError(
                                StorageError.CODE_WRITE_FAILED,
                                String.format(StorageError.PARTIAL_DESCRIPTION_WRITE_FAILED, file.name, folder)
                            )
                        )
                    }
                }
            }
            if (writeFailed) {
                throw FileStorageException("Failed re-encrypting the data files.")
            }
            // The legacy key goes only after every file was handled. If deleting it fails, the
            // next run repeats the walk, and the files already re-encrypted are skipped.
            if (!legacyKeyFile.delete()) {
                throw FileStorageException("Failed deleting the legacy master key.")
            }
        }
        storageVersionIO.versionNumber = migrationNumber
    }

    @Throws(CryptoException::class, IOException::class, GeneralSecurityException::class)
    private fun reEncrypt(file: File, legacyKey: SecretKey, newKey: SecretKey) {
        val contents = file.readBytes()
        // This makes a repeated run safe. GCM authentication rejects data that was not encrypted
        // under the new key with the stored vector, so legacy files fail this check.
        if (opensWithNewKey(contents, newKey)) {
            return
        }
        val legacyCipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        legacyCipher.init(
            Cipher.DECRYPT_MODE,
            legacyKey,
            IvParameterSpec(contents, 0, legacyInitVectorByteCount)
        )
        // For a 48-byte file, bytes 0 to 15 are the vector and the 32 bytes from offset 16 are the
        // ciphertext. A file under 16 bytes makes IvParameterSpec throw IllegalArgumentException,
        // which is logged and skipped.
        val plainBytes = legacyCipher.doFinal(
            contents, legacyInitVectorByteCount, contents.size - legacyInitVectorByteCount
        )
        val initVector = initVectorGenerator.generateInitVector()
        // New layout: the fresh vector, then the GCM output.
        fileFactory.create(file).writeFully(initVector + encryptorFactory.create(newKey, initVector).encrypt(plainBytes))
    }

    private fun opensWithNewKey(contents: ByteArray, newKey: SecretKey): Boolean {
        val vectorLength = InitVectorGenerator.INIT_VECTOR_BYTE_COUNT
        // Too short to hold even a vector, so it cannot be in the new layout.
        if (contents.size < vectorLength) {
            return false
        }
        return try {
            decryptorFactory.create(newKey, contents.copyOfRange(0, vectorLength))
                .decrypt(contents.copyOfRange(vectorLength, contents.size))
            true
        } catch (exception: CryptoException) {
            false
        }
    }

    /**
     * A new key left by an earlier, unfinished run is used again, since files may already be
     * encrypted with it.
     */
    @Throws(CryptoException::class, FileStorageException::class)
    private fun getOrCreateNewKey(keyFile: File): SecretKey {
        if (keyFile.exists()) {
            return SecretKeySpec(read(keyFile), "AES")
        }
        // The key is saved before any file is encrypted with it, so no file is left under a key
        // that was never recorded.
        val key = aesKeyGeneratorFactory.create().generateKey()
        try {
            fileFactory.create(keyFile).writeFully(key.encoded)
        } catch (exception: IOException) {
            throw FileStorageException(
                String.format("[%d]: %s", StorageError.CODE_FAILED_CREATING_MASTER_KEY, "Failed saving the master key."),
                exception
            )
        }
        return key
    }

    @Throws(FileStorageException::class)
    private fun read(file: File): ByteArray = try {
        file.readBytes()
    } catch (exception: IOException) {
        throw FileStorageException("Failed reading ${file.path}", exception)
    }

    @Throws(CryptoException::class)
    private fun getFolder(folder: String) = File(oldPathToTalrovoDirectory, obfuscate(folder))

    @Throws(CryptoException::class)
    private fun obfuscate(name: String) = stringObfuscator.obfuscate(prependBrandFunction.apply(name))
}
