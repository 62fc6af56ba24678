package com.belsavik.talrovo.sdk.ui.features.universalticket.details.trip

import com.belsavik.talrovo.sdk.models.ticket.TicketDetails
import java.io.Serializable

/**
 * What the trip row of the ticket details shows, taken from the ticket's details so that it can
 * travel in the fragment's arguments.
 */
internal data class Trip(
    val productDisplayName: String,
    val compositeProductDisplayName: String?,
    val ticketStrapline: String,
    val formattedPrice: String?,
    val originName: String?,
    val originZoneId: String?,
    val destinationName: String?,
    val destinationZoneId: String?,
) : Serializable {

    /**
     * Copies only what the row needs. A missing strapline becomes an empty string, which the row
     * treats as nothing to show; a missing origin, destination or composite product leaves its
     * fields null.
     */
    constructor(ticketDetails: TicketDetails) : this(
        productDisplayName = ticketDetails.productDisplayName,
        compositeProductDisplayName = ticketDetails.compositeProduct?.name,
        ticketStrapline = ticketDetails.ticketStrapline.orEmpty(),
        formattedPrice = ticketDetails.formattedPrice,
        originName = ticketDetails.origin?.name,
        originZoneId = ticketDetails.origin?.zoneId,
        destinationName = ticketDetails.destination?.name,
        destinationZoneId = ticketDetails.destination?.zoneId,
    )
}
