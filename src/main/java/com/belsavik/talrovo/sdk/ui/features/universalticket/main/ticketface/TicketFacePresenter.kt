package com.belsavik.talrovo.sdk.ui.features.universalticket.main.ticketface

import com.belsavik.talrovo.sdk.models.wallet.TicketSummary
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.CustomTicketDetailsProvider

/**
 * Supplies the custom ticket details shown on the ticket face, falling back to an empty JSON
 * object when none are available.
 */
internal class TicketFacePresenter {

    fun getCustomTicketDetails(
        customTicketDetailsProvider: CustomTicketDetailsProvider?,
        ticketSummary: TicketSummary
    ): String {
        val result = customTicketDetailsProvider?.getCustomDetailsForTicket(ticketSummary)
        // A null provider, a null result and a blank string all become "{}", so callers always get
        // a JSON object to parse.
        return if (result.isNullOrBlank()) "{}" else result
    }
}
