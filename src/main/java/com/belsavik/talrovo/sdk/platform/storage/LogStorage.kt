/*
 * Keeps SDK log lines in rotating files sdk.log.0 to sdk.log.9 under a brand and environment
 * folder. Index 0 receives new lines and higher indexes hold older ones. Saving appends to index 0
 * and shifts every file up one index once index 0 grows past the size limit. Taking logs moves the
 * highest-indexed file into a cache folder under a random name and returns its lines with that
 * path. The path can then be deleted, or its file can be put back or copied into the slot above
 * the highest existing index. One lock serializes all of these except deleteLogs.
 */
package com.belsavik.talrovo.sdk.platform.storage

import com.belsavik.talrovo.sdk.error.storage.StorageError
import com.belsavik.talrovo.sdk.logging.LogStorageResponse
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class LogStorage(
    pathToLogsDirectory: String,
    pathToLogsCacheDirectory: String,
    brand: String,
    environment: String
) : PlatformLogStorage {
    /**
     * With logs directory /data/logs, brand b and environment e, the current file is
     * /data/logs/b/e/sdk.log.0.
     */
    private val logsDirectoryPath = "${pathToLogsDirectory}/${brand}/${environment}"
    private val logFilePath = "${logsDirectoryPath}/sdk.log"
    private val archivedErrorLogsDirectoryPath = "${pathToLogsCacheDirectory}/${brand}/${environment}"
    private val lock = ReentrantLock()

    override fun saveLogs(logs: List<String>): Result<Void> {
        lock.withLock {
            File(logsDirectoryPath).mkdirs()

            val currentIndexZeroFile = File("$logFilePath.0")

            // Rotation moves index 8 to 9, then each lower index up by one, ending with 0 to 1.
            // Index 0 is then free and the write below starts a new file. An index 0 of 8,001
            // bytes triggers this, one of 8,000 bytes does not.
            if (exists(currentIndexZeroFile) && currentIndexZeroFile.length() > MAX_LOG_FILE_SIZE) {
                for (index in MAX_LOG_FILE_INDEX downTo 1) {
                    val fileToPush = File("$logFilePath.$index")
                    val fileToMove = File("$logFilePath.${index.minus(1)}")
                    if (exists(fileToMove) && !fileToMove.renameTo(fileToPush)) {
                        Result<Void>(
                            null,
                            StorageError(
                                StorageError.CODE_FAILED_RENAMING_FILE,
                                "Renaming file failed"
                            )
                        )
                    }
                }
            }

            // Every batch ends with a newline, so the next batch starts on its own line.
            if (exists(currentIndexZeroFile)) {
                currentIndexZeroFile.appendBytes(
                    "${logs.joinToString("\n")}\n".toByteArray()
                )
            } else {
                currentIndexZeroFile.writeBytes(
                    "${logs.joinToString("\n")}\n".toByteArray()
                )
            }

            return Result(null, null)
        }
    }

    override fun takeOldestLogs(): Result<LogStorageResponse> {
        lock.withLock {
            // Scanning from 9 down returns the oldest file present, leaving lower indexes for
            // later calls.
            for (index in MAX_LOG_FILE_INDEX downTo 0) {
                val indexedFile = File("$logFilePath.$index")
                if (!indexedFile.exists()) continue

                val lines = mutableListOf<String>()
                val archivePath = "$archivedErrorLogsDirectoryPath/${UUID.randomUUID()}"
                val archivedErrorLogFile = File(archivePath)

                // Lines are read before the rename, so the returned list matches the archived
                // file's content.
                indexedFile.forEachLine { lines.add(it) }

                File(archivedErrorLogsDirectoryPath).mkdirs()

                if (!indexedFile.renameTo(archivedErrorLogFile)) {
                    return Result(
                        null,
                        StorageError(
                            StorageError.CODE_FAILED_RENAMING_FILE,
                            "Renaming file failed"
                        )
                    )
                }

                return Result(LogStorageResponse(archivedErrorLogFile.absolutePath, lines), null)
            }

            return Result(null, null)
        }
    }

    override fun deleteLogs(absolutePathToFile: String): Result<Void> {
        // Succeeds only when File.delete returns true, so a path that is already removed is
        // reported as CODE_FAILED_DELETING_FILE.
        return if (File(absolutePathToFile).delete()) {
            Result(null, null)
        } else {
            Result(
                null,
                StorageError(StorageError.CODE_FAILED_DELETING_FILE, "Failed deleting file")
            )
        }
    }

    override fun reinstateLogFile(absolutePathToArchivedLogFile: String): Result<Void> {
        lock.withLock {
            // Example: with sdk.log.0 to sdk.log.2 present, the first existing index is 2, so the
            // archive becomes sdk.log.3 and is again the oldest file for takeOldestLogs.
            for (index in MAX_LOG_FILE_INDEX downTo 0) {
                val currentLogFile = File("$logFilePath.$index")
                var newIndex = index.plus(1)

                // Look for the newest existing index; with no log files at all, reinstate as index 0
                if (!currentLogFile.exists()) {
                    if (index != 0) {
                        continue
                    }
                    newIndex = 0
                }

                // When sdk.log.9 exists there is no higher slot, so the archived file stays where
                // it is and success is returned.
                if (index == MAX_LOG_FILE_INDEX) {
                    return Result(null, null)
                }

                val currentLogFileNext = File("$logFilePath.$newIndex")

                if (!File(absolutePathToArchivedLogFile).renameTo(currentLogFileNext)) {
                    return Result(
                        null,
                        StorageError(
                            StorageError.CODE_FAILED_RENAMING_FILE,
                            "Renaming file failed"
                        )
                    )
                }

                return Result(null, null)
            }

            return Result(null, null)
        }
    }

    override fun copyLogFile(absolutePathToArchivedLogFile: String): Result<Void> {
        lock.withLock {
            for (index in MAX_LOG_FILE_INDEX downTo 0) {
                val currentLogFile = File("$logFilePath.$index")
                var newIndex = index.plus(1)

                // Look for the newest existing index; with no log files at all, copy to index 0
                if (!currentLogFile.exists()) {
                    if (index != 0) {
                        continue
                    }
                    newIndex = 0
                }

                if (index == MAX_LOG_FILE_INDEX) {
                    return Result(null, null)
                }

                val currentLogFileNext = File("$logFilePath.$newIndex")

                try {
                    // Copying leaves the archived file in place. The target is the slot above the
                    // highest existing index, so it does not yet exist and copyTo's no-overwrite
                    // rule is not hit.
                    File(absolutePathToArchivedLogFile).copyTo(target = currentLogFileNext)
                } catch (exception: IOException) {
                    return Result(
                        null,
                        StorageError(
                            StorageError.CODE_FAILED_RENAMING_FILE,
                            "Renaming file failed"
                        )
                    )
                }

                return Result(null, null)
            }

            return Result(null, null)
        }
    }

    /**
     * Any exception from the existence check, such as a SecurityException, counts as the file
     * being absent.
     */
    private fun exists(file: File) = try {
        file.exists()
    } catch (exception: Exception) {
        false
    }

    private companion object {
        @Deprecated("")
        internal const val MAX_LOG_FILE_SIZE = 8_000

        @Deprecated("")
        internal const val MAX_LOG_FILE_INDEX = 9
    }
}
