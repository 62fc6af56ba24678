/*
 * Base class for details rows that each show one date. A subclass passes the string resource of
 * its title and stores its date with createBundle. onCreateView reads the date back and formats it
 * under that title.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import java.text.DateFormat
import java.util.Date

/**
 * A details row that shows one date and time under a fixed title.
 */
internal abstract class DateDetailsFragment(@StringRes private val titleId: Int) : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The date is stored as epoch milliseconds, and a bundle without the key yields 0, which
        // formats as the start of the epoch.
        val date = Date(requireArguments().getLong(DATE_KEY))
        // Formatted with the default locale's medium date style and short time style, then passed
        // as the row's only line.
        return createDetailsRowView(
            requireContext(),
            getString(titleId),
            listOf(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date))
        )
    }

    companion object {
        private const val DATE_KEY = "DATE"

        internal fun createBundle(date: Date): Bundle = Bundle().apply {
            putLong(DATE_KEY, date.time)
        }
    }
}
