package com.belsavik.talrovo.sdk.ui.features.universalticket.main.visualvalidation

import android.graphics.Color
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayConfiguration
import com.belsavik.talrovo.sdk.jobs.visval.VisualValidationColoursGenerator
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Presenter that formats the visual validation part of the layout. It provides the colours and
 * the date.
 */
internal class VisualValidationPresenter(
    private var coloursGenerator: VisualValidationColoursGenerator?,
    dateTimeFormatForSingleLine: String?,
    dateTimeFormatForLine1: String?,
    dateTimeFormatForLine2: String?,
    private var layoutPreset: String
) {
    /**
     * This empty pattern is only a placeholder. The init block runs after it and always replaces
     * it, and the first pattern comparison needs a non-null formatter to read.
     */
    private var dateFormatterForLine1: SimpleDateFormat = SimpleDateFormat("")
    private var dateFormatterForLine2: SimpleDateFormat? = null

    /**
     * This must come after the formatter properties, because Kotlin runs initializers in order.
     * layoutPreset is a constructor property, so it is already set here.
     */
    init {
        updateDateTimeFormatters(
            dateTimeFormatForSingleLine,
            dateTimeFormatForLine1,
            dateTimeFormatForLine2,
        )
    }

    constructor(ticketDisplayBundle: TicketDisplayBundle) : this(
        ticketDisplayBundle.visualValidationColoursGenerator,
        ticketDisplayBundle.ticketDisplayConfiguration.visualValidationDateTimeFormat,
        ticketDisplayBundle.ticketDisplayConfiguration.visualValidationDateTimeFormatLine1,
        ticketDisplayBundle.ticketDisplayConfiguration.visualValidationDateTimeFormatLine2,
        ticketDisplayBundle.ticketDisplayConfiguration.layoutPreset,
    )

    /**
     * Updates the vis val presenter from the given [ticketDisplayBundle].
     *
     * Returns true if the date time formats have changed otherwise false.
     */
    internal fun update(ticketDisplayBundle: TicketDisplayBundle): Boolean {
        return update(
            ticketDisplayBundle.visualValidationColoursGenerator,
            ticketDisplayBundle.ticketDisplayConfiguration.visualValidationDateTimeFormat,
            ticketDisplayBundle.ticketDisplayConfiguration.visualValidationDateTimeFormatLine1,
            ticketDisplayBundle.ticketDisplayConfiguration.visualValidationDateTimeFormatLine2,
            ticketDisplayBundle.ticketDisplayConfiguration.layoutPreset
        )
    }

    /**
     * Updates the vis val presenter with new coloursGenerator, date time formats and layout preset.
     *
     * Returns true if the date time formats have changed otherwise false.
     */
    internal fun update(
        coloursGenerator: VisualValidationColoursGenerator?,
        dateTimeFormatForSingleLine: String?,
        dateTimeFormatForLine1: String?,
        dateTimeFormatForLine2: String?,
        layoutPreset: String
    ): Boolean {
        this.coloursGenerator = coloursGenerator
        // layoutPreset must be assigned before the formatters are rebuilt, because it decides
        // which set of formats is used.
        this.layoutPreset = layoutPreset
        return updateDateTimeFormatters(
                dateTimeFormatForSingleLine,
                dateTimeFormatForLine1,
                dateTimeFormatForLine2
            )
    }

    /**
     * Invokes [coloursGenerator] to fetch new vis val colours. If no generator is available the
     * colours fall back to the default values.
     */
    internal fun calculateColours(): List<Int> {
        return coloursGenerator?.calculateColours() ?: listOf(
            Color.BLACK,
            Color.BLACK,
            Color.BLACK
        )
    }

    /**
     * Returns the formatted date and time that should be displayed on screen - to be used for
     * visual validation printouts. The supplied [date] should be provided by a reputable time
     * source, but defaults to [Date] for convenience.
     */
    internal fun getVisualValidationDateTimeText(date: Date = Date()): String {
        val time = date.time
        // Both lines format the same instant, so the two lines can never show different times.
        var result = dateFormatterForLine1.format(time)
        val date1 = dateFormatterForLine2?.format(time)
        if (date1 != null) {
            // When the second line is present, the result is two lines, e.g.
            // "line1text\nline2text". Otherwise it is line 1 alone.
            result = String.format("%s\n%s", result, date1)
        }
        return result
    }

    /**
     * Returns the text size of the visval text based on the currently active [layoutPreset].
     */
    internal fun getTextSize(): Float {
        // This must match the preset string checked in updateDateTimeFormatters, or the text size
        // and the line layout will disagree.
        return if (layoutPreset == "VISVAL_FIRST")
            30f
        else
            20f
    }

    /**
     * Updates the date time formatters with the representative formats provided as arguments
     * and the layout preset, that is used to set the formatters in the correct places. Returns
     * true if the date time formats have changed otherwise false.
     */
    private fun updateDateTimeFormatters(
        dateTimeFormatForSingleLine: String?,
        dateTimeFormatForLine1: String?,
        dateTimeFormatForLine2: String?
    ): Boolean {
        // Changes are detected by comparing patterns rather than formatter objects, because a new
        // SimpleDateFormat is built on every update.
        val previousDateFormatterLine1 = dateFormatterForLine1.toPattern()
        val previousDateFormatterLine2 = dateFormatterForLine2?.toPattern()

        if (layoutPreset == "VISVAL_FIRST") {
            updateDateFormattersForVisValFirst(dateTimeFormatForLine1, dateTimeFormatForLine2)
        } else {
            updateDateFormattersForBarcodeFirst(dateTimeFormatForSingleLine)
        }

        val currentDateFormatterLine1 = dateFormatterForLine1.toPattern()
        val currentDateFormatterLine2 = dateFormatterForLine2?.toPattern()

        // A null second line and a non-null one count as different, so switching presets reports a
        // change even if line 1 is unchanged.
        return previousDateFormatterLine1 != currentDateFormatterLine1 ||
                previousDateFormatterLine2 != currentDateFormatterLine2
    }

    private fun updateDateFormattersForBarcodeFirst(dateTimeFormat: String?) {
        dateFormatterForLine1 = if (dateTimeFormat == null ||
            !isDateTimeFormatValid(dateTimeFormat)
        ) {
            SimpleDateFormat(TicketDisplayConfiguration.DEFAULT_VISUAL_VALIDATION_DATE_TIME_FORMAT)
        } else {
            SimpleDateFormat(dateTimeFormat)
        }
        // Barcode-first layouts show a single line, so any second-line formatter left over from a
        // visval-first preset is dropped.
        dateFormatterForLine2 = null
    }

    private fun updateDateFormattersForVisValFirst(
        dateTimeFormatForLine1: String?,
        dateTimeFormatForLine2: String?
    ) {
        // If the date time format is null or invalid, fall back to default, this will handle the
        // case where both dateTimeFormatForLine1 && dateTimeFormatForLine2 are null and the case
        // where only dateTimeFormatForLine1 is null
        if (dateTimeFormatForLine1 != null &&
            isDateTimeFormatValid(dateTimeFormatForLine1)
        ) {
                // A valid line 1 with no line 2 gives a single-line layout. A valid line 1 with an
                // invalid line 2 falls through to the defaults for both lines.
                if (dateTimeFormatForLine2 == null) {
                    dateFormatterForLine1 = SimpleDateFormat(dateTimeFormatForLine1)
                    dateFormatterForLine2 = null
                    return
                } else if (isDateTimeFormatValid(dateTimeFormatForLine2)) {
                    dateFormatterForLine1 = SimpleDateFormat(dateTimeFormatForLine1)
                    dateFormatterForLine2 = SimpleDateFormat(dateTimeFormatForLine2)
                    return
                }
            }

        // Both defaults are applied together, so a custom line 1 is never paired with the default
        // line 2.
        dateFormatterForLine1 = SimpleDateFormat(
            TicketDisplayConfiguration.DEFAULT_VISUAL_VALIDATION_DATE_TIME_FORMAT_LINE_1
        )
        dateFormatterForLine2 = SimpleDateFormat(
            TicketDisplayConfiguration.DEFAULT_VISUAL_VALIDATION_DATE_TIME_FORMAT_LINE_2
        )
    }

    private fun isDateTimeFormatValid(dateTimeFormat: String): Boolean {
        val dateFormat: SimpleDateFormat
        try {
            // SimpleDateFormat throws IllegalArgumentException for malformed patterns. That case
            // is treated as invalid rather than passed on to the caller.
            dateFormat = SimpleDateFormat(dateTimeFormat)
        } catch (e: IllegalArgumentException) {
            return false
        }
        // A pattern that parses but produces no text, such as an empty string, is also rejected.
        // Otherwise the visual validation area would be blank.
        return dateFormat.format(Date()).isNotEmpty()
    }
}
