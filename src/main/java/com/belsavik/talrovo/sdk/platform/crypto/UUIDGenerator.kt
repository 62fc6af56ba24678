/*
 * Produces UUID strings, either random version-4 ones from the JDK or name-based version-5 ones.
 * For version 5, the namespace UUID is split into 16 big-endian bytes and hashed together with the
 * name under SHA-1. The version and variant bits are then stamped into the digest, and its first
 * 16 bytes are packed back into a UUID. A missing SHA-1 provider is reported through the Result's
 * error slot instead of being thrown.
 */
package com.belsavik.talrovo.sdk.platform.crypto

import com.belsavik.talrovo.sdk.error.Error
import com.belsavik.talrovo.sdk.error.platform.UUIDError
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter
import com.belsavik.talrovo.sdk.platform.storage.Result
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

class UUIDGenerator : PlatformUUIDGenerator {

    override fun randomUUID(): String {
        return UUID.randomUUID().toString()
    }

    override fun createType5UUID(namespace: String, name: String): Result<String> {
        val data: ByteArray
        val digest: MessageDigest
        try {
            digest = MessageDigest.getInstance("SHA-1")
        } catch (e: NoSuchAlgorithmException) {
            return Result(
                null, UUIDError.unexpectedError(
                    ExceptionToErrorConverter().convertExceptionToError(e)
                )
            )
        }

        // The namespace must be a standard UUID string, because UUID.fromString throws otherwise.
        val namespaceUUID = UUID.fromString(namespace)
        digest.update(namespaceUUID.toBytes())
        // The name is hashed as UTF-8, which is Kotlin's default for toByteArray.
        data = name.toByteArray()
        digest.update(data)

        val sha1Bytes = digest.digest()
        // For example, 0xA3 becomes 0x53: the low nibble is kept and the high nibble is forced to
        // 5.
        sha1Bytes[6] = ((sha1Bytes[6].toInt() and 0x0f) or 0x50).toByte() // set version
        // For example, 0xFF becomes 0xBF: the low six bits are kept and the top two bits are
        // forced to 10.
        sha1Bytes[8] = ((sha1Bytes[8].toInt() and 0x3f) or 0x80).toByte() // set variant

        return Result(createUUIDFromBytes(sha1Bytes).toString(), null)
    }

    /**
     * SHA-1 yields 20 bytes, and only the first 16 are used.
     */
    private fun createUUIDFromBytes(data: ByteArray): UUID {
        var msb: Long = 0
        var lsb: Long = 0
        for (i in 0..7)
            // Masking with 0xff stops negative bytes from sign-extending over the bits already
            // shifted in.
            msb = msb shl 8 or (data[i].toLong() and 0xff)
        for (i in 8..15)
            lsb = lsb shl 8 or (data[i].toLong() and 0xff)
        return UUID(msb, lsb)
    }

    /**
     * Does the inverse of createUUIDFromBytes: byte 0 is the top byte of mostSignificantBits and
     * byte 15 is the bottom byte of leastSignificantBits.
     */
    private fun UUID.toBytes(): ByteArray {
        val bytes = ByteArray(16)
        var mostSigBits = mostSignificantBits
        val leastSigBits = leastSignificantBits
        for (i in 0..7)
            bytes[i] = (mostSigBits shr 8 * (7 - i) and 0xFF).toByte()
        for (i in 8..15)
            bytes[i] = (leastSigBits shr 8 * (15 - i) and 0xFF).toByte()

        return bytes
    }
}
