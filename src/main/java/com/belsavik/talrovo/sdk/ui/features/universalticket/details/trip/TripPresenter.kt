/*
 * Turns one Trip into the strings a trip details view shows: a product label, a price, origin and
 * destination text and one spoken accessibility summary. Each getter reads the Trip passed in at
 * construction and formats it with Android string resources, so results stay the same unless
 * ticketDisplayConfiguration is reassigned. getAccessibilityText builds on the others, choosing
 * between a template with a route and one without.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.details.trip

import android.content.res.Resources
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayConfiguration

internal class TripPresenter(
    private val trip: Trip,
    private val resources: Resources,
    var ticketDisplayConfiguration: TicketDisplayConfiguration? = null
) {
    /**
     * With a composite name the label template combines both names, otherwise the plain product
     * name is returned unchanged.
     */
    internal fun getProductDisplayName(): String =
        if (trip.compositeProductDisplayName.isNullOrEmpty()) {
            trip.productDisplayName
        } else {
            resources.getString(
                R.string.com_belsavik_talrovo_sdk_universal_ticket_details_trip_product_label_with_composite,
                trip.productDisplayName,
                trip.compositeProductDisplayName
            )
        }

    /**
     * Gives null while ticketDisplayConfiguration has not been set.
     */
    internal fun getShowTicketPrice() = ticketDisplayConfiguration?.showTicketPrice

    private fun getTicketStrapline(): String =
        trip.ticketStrapline

    /**
     * A missing price becomes an empty string, so string templates never get null.
     */
    internal fun getFormattedPrice(): String =
        trip.formattedPrice ?: ""

    private fun getOriginName(): String? =
        trip.originName

    private fun getOriginZoneId(): String? =
        trip.originZoneId

    private fun getDestinationName(): String? =
        trip.destinationName

    private fun getDestinationZoneId(): String? =
        trip.destinationZoneId

    /**
     * Both names must be non-null and non-empty; a trip with only an origin counts as having no
     * route.
     */
    fun hasOriginDestination(): Boolean =
        !getOriginName().isNullOrEmpty() && !getDestinationName().isNullOrEmpty()

    /**
     * Name and zone are joined by a space and trimmed, so an empty zone id such as "Leeds" plus ""
     * gives "Leeds".
     */
    fun getOrigin(): String = "${getOriginName()} ${getOriginZoneId()}".trim()

    fun getDestination(): String = "${getDestinationName()} ${getDestinationZoneId()}".trim()

    /**
     * The zone-free template is chosen when either zone id is null; empty but non-null zone ids
     * still use the zones template.
     */
    private fun getRoute(): String = if (getOriginZoneId() == null || getDestinationZoneId() == null) {
        resources.getString(
            R.string.com_belsavik_talrovo_sdk_universal_ticket_details_accessibility_label_route_no_zones,
            getOriginName(),
            getDestinationName()
        )
    } else {
        resources.getString(
            R.string.com_belsavik_talrovo_sdk_universal_ticket_details_accessibility_label_route_zones,
            getOriginName(),
            getOriginZoneId(),
            getDestinationName(),
            getDestinationZoneId()
        )
    }

    /**
     * The route only appears in the spoken text when hasOriginDestination holds, so getRoute is
     * never formatted with a missing name.
     */
    fun getAccessibilityText(): String =
        if (hasOriginDestination()) {
            resources.getString(
                R.string.com_belsavik_talrovo_sdk_universal_ticket_details_accessibility_label_trip_info_route,
                getProductDisplayName(), getTicketStrapline(), getFormattedPrice(), getRoute()
            )
        } else {
            resources.getString(
                R.string.com_belsavik_talrovo_sdk_universal_ticket_details_accessibility_label_trip_info_no_route,
                getProductDisplayName(), getTicketStrapline(), getFormattedPrice()
            )
        }
}
