/*
 * Wraps one file or directory path with checked read, write, delete and listing operations. Each
 * write goes to a uniquely named file in the temporary directory first, then replaces the target
 * with one rename. The target therefore holds either its old bytes or the complete new ones.
 * Factory binds the temporary directory once, so callers only supply the target path.
 */
package com.belsavik.talrovo.sdk.platform.storage

import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * Offers atomic writing of a file, using a temporary folder to buffer writes until they complete.
 */
class FullyAtomicFile(
    private val baseFile: File,
    private val temporaryFileDirectory: File
) {
    class Factory(
        private val temporaryFileDirectory: File
    ) {
        fun create(
            baseFile: File
        ) = FullyAtomicFile(
            baseFile,
            temporaryFileDirectory
        )
    }

    @Throws(IOException::class, SecurityException::class)
    fun deleteRecursively() = if (baseFile.isDirectory) {
        // Reports success when everything was removed, or when the directory is gone even though
        // deleteRecursively returned false.
        baseFile.deleteRecursively() || !baseFile.exists() // Delete all files and subdirectories
    } else {
        delete()
    }

    @Throws(IOException::class, SecurityException::class)
    fun delete() = baseFile.delete() || !baseFile.exists() // File may fail to delete if it does not exist

    @Throws(IOException::class, SecurityException::class)
    fun writeFully(byteArray: ByteArray) {
        if (baseFile.isDirectory) {
            throw IOException("Cannot write to a directory: ${baseFile.path}")
        }

        // A random UUID name keeps concurrent writes from sharing one buffer file in the temporary
        // directory.
        val bufferFile = createNewBufferFile()
        val bufferFileParent = bufferFile.parentFile
        val baseFileParent = baseFile.parentFile

        // mkdirs returns false when the directory already exists, so a creation step fails only if
        // the folder is still missing afterwards.
        if (bufferFileParent == null) {
            throw IOException("File does not name a parent: ${bufferFile.path}")
        } else if (baseFileParent == null) {
            throw IOException("File does not name a parent: ${baseFile.path}")
        } else if (
            !bufferFileParent.mkdirs() &&
            !bufferFileParent.exists()
        ) {
            throw IOException("Failed creating directory: ${bufferFileParent.path}")
        } else if (
            !baseFileParent.mkdirs() &&
            !baseFileParent.exists()
        ) {
            throw IOException("Failed creating directory: ${baseFileParent.path}")
        }

        bufferFile.writeBytes(byteArray)
        // If the rename fails, the buffer file is removed so no stray copy stays in the temporary
        // directory, and the target keeps its previous content.
        if (!bufferFile.renameTo(baseFile)) {
            bufferFile.delete()
            throw IOException("Failed renaming ${bufferFile.path} to ${baseFile.path}")
        }
    }

    /**
     * @return The contents of the file. Returns null if it does not exist.
     */
    @Throws(IOException::class, SecurityException::class)
    fun readFully(): ByteArray? {
        if (baseFile.isDirectory) {
            throw IOException("Cannot read a directory: ${baseFile.path}")
        }

        // A missing file yields null, whereas an existing empty file yields an empty array.
        return if (baseFile.exists()) {
            baseFile.readBytes()
        } else {
            null
        }
    }

    @Throws(SecurityException::class)
    fun exists() = baseFile.exists()

    /**
     * Lists the current folder's files.
     */
    @Throws(IOException::class, SecurityException::class)
    fun listFiles(): List<String> {
        if (!baseFile.exists()) {
            throw IOException("Cannot list files for a file which does not exist: ${baseFile.path}")
        }
        if (!baseFile.isDirectory) {
            throw IOException("Cannot list files for a file which is not a directory: ${baseFile.path}")
        }
        // Returns bare names, not paths. File.listFiles gives null on an I/O error, and that null
        // is turned into an exception.
        return baseFile.listFiles()
            ?.map { it.name }
            ?: throw IOException("Received a null list of files from ${baseFile.path}")
    }

    private fun createNewBufferFile(): File {
        val fileName = UUID.randomUUID().toString()
        return File(temporaryFileDirectory.path, fileName)
    }
}
