package com.belsavik.talrovo.sdk.ui.features.universalticket.components

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketViewModel

/**
 * Fragment arguments that name the ticket, by which the fragments of one universal ticket screen
 * find the [UniversalTicketViewModel] that the screen keeps in its activity.
 */
internal object UniversalTicketViewModelAwareBundle {

    private const val TICKET_ID_KEY = "UNIVERSAL_TICKET_ID"

    fun createBundle(ticketId: String): Bundle = Bundle().apply {
        putString(TICKET_ID_KEY, ticketId)
    }

    /**
     * This throws when the arguments are null or lack the id. A page built without createBundle
     * then fails at once, instead of looking up some other view model.
     */
    fun getTicketId(arguments: Bundle?): String =
        arguments?.getString(TICKET_ID_KEY)
            ?: throw IllegalArgumentException("The fragment's arguments name no ticket.")

    /**
     * The view model is keyed by the ticket id. The screen creates it with its factory before its
     * pages exist, so here it is only looked up.
     */
    fun getUniversalTicketViewModel(arguments: Bundle?, activity: FragmentActivity): UniversalTicketViewModel =
        ViewModelProvider(activity).get(getTicketId(arguments), UniversalTicketViewModel::class.java)
}
