/*
 * Directory cleanup helpers: one empties a directory recursively and reports overall success,
 * while the other deletes plain files last modified before a timestamp.
 */
package com.belsavik.talrovo.sdk.extensions

import java.io.File

internal fun File.clearDirectory(): Boolean {
    // A child that is already gone counts as deleted, and a null listing returns true.
    return listFiles()?.fold(initial = true) { accumulator, file ->
        val result = file.deleteRecursively() || !file.exists()
        accumulator && result
    } ?: true
}

internal fun File.deleteFilesOlderThan(timestamp: Long) {
    listFiles()
        ?.filter { file: File -> file.lastModified() < timestamp && file.isFile }
        ?.forEach { file: File -> file.delete() }
}
