/*
 * Builds a details row in code as a vertical layout of text views that use the universal ticket
 * text appearances. The row is then merged into a single accessibility node.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.details

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.setUniversalTicketBodyTextAppearance
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.setUniversalTicketTitleTextAppearance

/**
 * One row of the ticket details: a title over lines of text. Screen readers read the row as one
 * item, from [accessibilityText] when given, else from its texts.
 */
internal fun createDetailsRowView(
    context: Context,
    title: String,
    lines: List<String>,
    accessibilityText: String? = null,
): LinearLayout = LinearLayout(context).apply {
    orientation = LinearLayout.VERTICAL
    // One padding dimension, used on all four sides of the row.
    val padding = resources.getDimensionPixelSize(R.dimen.com_belsavik_talrovo_sdk_universal_ticket_default_padding)
    setPadding(padding, padding, padding, padding)
    addView(TextView(context).apply {
        setUniversalTicketTitleTextAppearance()
        text = title
    })
    lines.forEach { line ->
        addView(TextView(context).apply {
            setUniversalTicketBodyTextAppearance()
            text = line
        })
    }
    // For example, a title "Purchased" with the lines "A" and "B" and no accessibility text gives
    // "Purchased, A, B"; with an empty list of lines it gives just the title.
    contentDescription = accessibilityText ?: (listOf(title) + lines).joinToString(", ")
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    // The children are hidden from screen readers so the row is read once, from its own
    // description, rather than once more for each text view.
    for (index in 0 until childCount) {
        getChildAt(index).importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }
}
