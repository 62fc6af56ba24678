/*
 * Builds a single details row from a ticket id passed in the fragment's arguments. newInstance
 * stores the id under a private key. onCreateView reads it back and hands createDetailsRowView the
 * localised title and a one-line list holding the id.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.details.ticketid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.ui.features.universalticket.details.createDetailsRowView

/**
 * Details row with the ticket's id, which support staff ask for.
 */
internal class TicketIdFragment : Fragment() {

    /**
     * An id missing from the arguments shows as an empty line rather than failing.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = createDetailsRowView(
        requireContext(),
        getString(R.string.com_belsavik_talrovo_sdk_universal_ticket_details_ticket_id),
        listOf(requireArguments().getString(TICKET_ID_KEY).orEmpty())
    )

    companion object {
        private const val TICKET_ID_KEY = "TICKET_ID"

        // The id travels in the arguments so that it is still there when the framework recreates
        // the fragment.
        internal fun newInstance(ticketId: String) = TicketIdFragment().apply {
            arguments = Bundle().apply { putString(TICKET_ID_KEY, ticketId) }
        }
    }
}
