/*
 * Turns a ticket's state and expected end date into the text and badge of the validity row. A
 * finalised ticket gets the "ended" title and no countdown. Any other ticket gets "valid until",
 * the formatted date and a time-left text worked out against the current clock on each call, so
 * callers must call again to refresh it. The badge drawable is made from the product name
 * background colour.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.details.validity

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.helpers.TimeDurationUtils
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState
import com.belsavik.talrovo.sdk.ui.configuration.DrawableFactory
import java.text.DateFormat
import java.util.Date

/**
 * Formats the validity row of the ticket details: until when the ticket is valid, or when it
 * ended, and how much time is left.
 */
internal class ValidityPresenter(
    private val ticketState: TicketState,
    private val expectedFinalisationDate: Date,
    @ColorInt private val productNameBackgroundColour: Int,
    private val resources: Resources,
) {

    private val timeDurationUtils = TimeDurationUtils()

    fun isFinalised(): Boolean = ticketState.isFinalized

    fun getTitle(): String = resources.getString(
        if (isFinalised()) {
            R.string.com_belsavik_talrovo_sdk_universal_ticket_details_ended
        } else {
            R.string.com_belsavik_talrovo_sdk_universal_ticket_details_valid_until
        }
    )

    /**
     * Medium date with short time, in the default locale and time zone.
     */
    fun getExpiryDate(): String =
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(expectedFinalisationDate)

    /**
     * The largest whole unit left, e.g. "2 days left" for 2 days and 5 hours; under a minute,
     * including a time already past, reads "a few seconds left".
     */
    fun getExpiryTimeLeft(): String {
        val millisecondsLeft = expectedFinalisationDate.time - System.currentTimeMillis()
        val days = timeDurationUtils.getDaysFromMilliseconds(millisecondsLeft)
        val hours = timeDurationUtils.getHoursFromMillisecondsThatAreNotADay(millisecondsLeft)
        val minutes = timeDurationUtils.getMinutesFromMillisecondsThatAreNotAnHour(millisecondsLeft)
        // For example, 0 days, 3 hours and 20 minutes left picks the hours plural with a count of
        // 3; the 20 minutes are not shown.
        val timeLeft = when {
            days > 0 -> resources.getQuantityString(R.plurals.com_belsavik_talrovo_sdk_days, days, days)
            hours > 0 -> resources.getQuantityString(R.plurals.com_belsavik_talrovo_sdk_hours, hours, hours)
            minutes > 0 -> resources.getQuantityString(R.plurals.com_belsavik_talrovo_sdk_minutes, minutes, minutes)
            else -> resources.getString(R.string.com_belsavik_talrovo_sdk_a_few_seconds)
        }
        return resources.getString(R.string.com_belsavik_talrovo_sdk_universal_ticket_details_time_left, timeLeft)
    }

    /**
     * Each call asks the factory for a new drawable in the product colour, with a 4 dp corner
     * radius.
     */
    fun getExpiryTimeLeftBackground(): Drawable =
        DrawableFactory(resources.displayMetrics).create(productNameBackgroundColour, BADGE_CORNER_RADIUS_DP)

    /**
     * Screen readers get the whole row as one sentence; the countdown is appended only while the
     * ticket is not finalised.
     */
    fun getAccessibilityText(): String =
        if (isFinalised()) {
            "${getTitle()} ${getExpiryDate()}"
        } else {
            "${getTitle()} ${getExpiryDate()}, ${getExpiryTimeLeft()}"
        }

    private companion object {
        const val BADGE_CORNER_RADIUS_DP = 4f
    }
}
