/*
 * Builds the disclaimer text for a ticket's effective usage period. The effective duration is
 * split into days, hours, minutes and seconds with TimeDurationUtils, and each non-zero part among
 * days, hours and minutes becomes a localized plural phrase, joined by commas. A duration made
 * only of seconds becomes a fixed "few seconds" phrase, and the result is put with the expiry date
 * and time into a string resource.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.components

import android.content.res.Resources

import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.helpers.TimeDurationUtils
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo

import java.text.DateFormat
import java.util.Date

private val timeDurationUtils = TimeDurationUtils()

/**
 * The getter makes a new DateFormat on each access, so it follows the current default locale and
 * no DateFormat instance, which is not thread-safe, is shared.
 */
private val dateTimeFormat: DateFormat
    get() = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)

internal fun UsagePeriodInfo.getDurationWarningText(resources: Resources): String {
    val durationMilliseconds: Long = effectiveDurationMillis

    val days: Int = timeDurationUtils.getDaysFromMilliseconds(durationMilliseconds)
    val hours: Int = timeDurationUtils.getHoursFromMillisecondsThatAreNotADay(durationMilliseconds)
    val minutes: Int =
        timeDurationUtils.getMinutesFromMillisecondsThatAreNotAnHour(durationMilliseconds)
    val seconds: Int =
        timeDurationUtils.getSecondsFromMillisecondsThatAreNotAMinute(durationMilliseconds)

    var durationText = ""
    if (days > 0) {
        val daysString = resources.getQuantityString(
            R.plurals.com_belsavik_talrovo_sdk_days,
            days,
            days
        )
        durationText += daysString
        // A separator is added only when a later part will follow; for example, days=1, hours=0,
        // minutes=5 gives the days phrase, ", ", then the minutes phrase.
        if (minutes > 0 || hours > 0) {
            durationText += ", "
        }
    }

    if (hours > 0) {
        val hoursString = resources.getQuantityString(
            R.plurals.com_belsavik_talrovo_sdk_hours,
            hours,
            hours
        )
        durationText += hoursString
        if (minutes > 0) {
            durationText += ", "
        }
    }

    if (minutes > 0) {
        val minutesString = resources.getQuantityString(
            R.plurals.com_belsavik_talrovo_sdk_minutes,
            minutes,
            minutes
        )
        durationText += minutesString
    }

    // Seconds appear only when every larger part is zero, for example a 45-second duration. If
    // every part is zero, durationText stays empty.
    if (seconds > 0 && days == 0 && hours == 0 && minutes == 0) {
        durationText = resources.getString(R.string.com_belsavik_talrovo_sdk_a_few_seconds)
    }

    // The duration text and the formatted expiry date are the two format arguments of the
    // disclaimer string.
    return resources.getString(
        R.string.com_belsavik_talrovo_sdk_ticket_effective_duration_disclaimer,
        durationText,
        expiryDate.formatDateTime()
    )
}

/**
 * Formats with the default locale's short date and short time styles.
 */
private fun Date.formatDateTime(): String = dateTimeFormat.format(this)
