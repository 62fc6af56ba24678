/*
 * Converts between epoch milliseconds and ISO-8601 UTC strings. On API 26 (O) and later it uses
 * java.time.Instant, and on earlier devices it uses SimpleDateFormat. Parsing reports failure as a
 * Result holding a TimestampError instead of throwing. On older devices, parsing tries the pattern
 * with milliseconds first and then the one without. The two formatting paths can differ: for 0 ms,
 * Instant gives "1970-01-01T00:00:00Z", while the older path always prints ".SSS" and gives
 * "1970-01-01T00:00:00.000Z".
 */
package com.belsavik.talrovo.sdk.platform.time

import android.os.Build
import androidx.annotation.RequiresApi
import com.belsavik.talrovo.sdk.error.time.TimestampError
import com.belsavik.talrovo.sdk.platform.storage.Result
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.DateTimeException
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class AndroidTimestampConverter : TimestampConverter {
    /**
     * Built on first use and shared by every call on this instance; the UTC zone makes the literal
     * 'Z' match the actual zone, and Locale.US keeps the digits ASCII.
     */
    private val isoFormatWithMilliseconds by lazy {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }
    private val isoFormatWithoutMilliseconds by lazy {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    override fun convertTimestamp(timestamp: Long?): String? {
        // A null timestamp gives null.
        return timestamp?.let { convertTimestamp(it) }
    }

    /**
     * The chosen branch depends only on the running API level, so the same input can take
     * different parsers on different devices.
     */
    override fun convertTimestamp(timestamp: String): Result<Long> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return convertTimestampForNewerDevices(timestamp)
        }
        return convertTimestampForOlderDevices(timestamp)
    }

    /**
     * Non-null variant that the nullable overload delegates to.
     */
    fun convertTimestamp(timestamp: Long): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return convertTimestampForNewerDevices(timestamp)
        }
        return convertTimestampForOlderDevices(timestamp)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    internal fun convertTimestampForNewerDevices(timestamp: String): Result<Long> {
        return try {
            // Accepts forms such as "2020-01-02T03:04:05Z" or ".678Z"; on bad input it throws
            // DateTimeParseException, a subclass of DateTimeException, caught below.
            val instant = Instant.parse(timestamp)
            Result(instant.toEpochMilli(), null)
        } catch (exception: DateTimeException) {
            Result(null, TimestampError(exception.message))
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    internal fun convertTimestampForNewerDevices(timestamp: Long): String {
        val instant = Instant.ofEpochMilli(timestamp)
        return instant.toString()
    }

    internal fun convertTimestampForOlderDevices(timestamp: String): Result<Long> {
        // For "2020-01-02T03:04:05Z" the millisecond pattern fails, and the second attempt then
        // matches.
        var timestampResult = convertTimestampForOlderDevicesWithMilliseconds(timestamp)
        if (timestampResult.hasFailed()) {
            timestampResult = convertTimestampForOlderDevicesWithoutMilliseconds(timestamp)
        }
        // If both attempts fail, the error returned is the one from the second attempt.
        return if (timestampResult.hasFailed()) {
            Result(null, timestampResult.failure)
        } else {
            // A null Date would be returned as 0L rather than as a failure.
            Result(timestampResult.success?.time ?: 0L, null)
        }
    }

    private fun convertTimestampForOlderDevicesWithMilliseconds(timestamp: String): Result<Date?> {
        return try {
            val date = isoFormatWithMilliseconds.parse(timestamp)
            Result(date, null)
        } catch (exception: ParseException) {
            Result(null, TimestampError(exception.message))
        }
    }

    private fun convertTimestampForOlderDevicesWithoutMilliseconds(timestamp: String): Result<Date?> {
        return try {
            val date = isoFormatWithoutMilliseconds.parse(timestamp)
            Result(date, null)
        } catch (exception: ParseException) {
            Result(null, TimestampError(exception.message))
        }
    }

    internal fun convertTimestampForOlderDevices(timestamp: Long): String {
        // DateFormat.format accepts a Number as epoch milliseconds and always prints three
        // fraction digits.
        return isoFormatWithMilliseconds.format(timestamp)
    }
}
