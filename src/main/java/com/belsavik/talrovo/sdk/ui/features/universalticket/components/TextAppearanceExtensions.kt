/*
 * Apply the universal ticket title and body styles to a text view through TextViewCompat, which
 * handles the call on every API level; the details rows use them for their titles and lines.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.components

import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.belsavik.talrovo.sdk.R

internal fun TextView.setUniversalTicketTitleTextAppearance() {
    TextViewCompat.setTextAppearance(this, R.style.TalroVoSDKUniversalTicketTitle)
}

internal fun TextView.setUniversalTicketBodyTextAppearance() {
    TextViewCompat.setTextAppearance(this, R.style.TalroVoSDKUniversalTicketBody)
}
