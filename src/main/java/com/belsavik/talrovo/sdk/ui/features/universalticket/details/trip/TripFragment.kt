/*
 * Shows a ticket's trip as a details row that is built only once the shared view model delivers a
 * display bundle. newInstance packs a serializable Trip snapshot together with the ticket id that
 * locates the view model. onCreateView returns an empty FrameLayout, and each emitted bundle
 * clears it and adds a fresh row. The row comes from a TripPresenter whose display configuration
 * is set before any getter is read.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.details.trip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketViewModel
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.UniversalTicketViewModelAwareBundle
import com.belsavik.talrovo.sdk.ui.features.universalticket.details.createDetailsRowView

/**
 * Details row with the product, its route and, where the brand shows it, its price.
 */
internal class TripFragment : Fragment() {

    /**
     * Found again on each access from the arguments and the activity, so it can only be read while
     * the fragment is attached.
     */
    private val viewModel: UniversalTicketViewModel
        get() = UniversalTicketViewModelAwareBundle.getUniversalTicketViewModel(arguments, requireActivity())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FrameLayout(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val trip = requireArguments().getSerializable(TRIP_KEY) as Trip
        // One presenter serves the whole view; each emission updates its configuration instead of
        // making a new one.
        val presenter = TripPresenter(trip, resources)
        // Whether the price shows is part of the display configuration, so the row is built once
        // the bundle is known.
        viewModel.ticketDisplayBundleLiveData.observe(viewLifecycleOwner) { ticketDisplayBundle ->
            presenter.ticketDisplayConfiguration = ticketDisplayBundle.ticketDisplayConfiguration
            // The lines go in this order: strapline, route, price. Each is left out when empty or
            // not shown, so the row may have no line under the product name.
            val lines = mutableListOf<String>()
            if (trip.ticketStrapline.isNotEmpty()) {
                lines.add(trip.ticketStrapline)
            }
            if (presenter.hasOriginDestination()) {
                lines.add(
                    getString(
                        R.string.com_belsavik_talrovo_sdk_universal_ticket_details_route,
                        presenter.getOrigin(),
                        presenter.getDestination()
                    )
                )
            }
            if (presenter.getShowTicketPrice() == true && presenter.getFormattedPrice().isNotEmpty()) {
                lines.add(presenter.getFormattedPrice())
            }
            (view as ViewGroup).removeAllViews()
            // Clearing first keeps a single row however often the bundle is emitted again.
            view.addView(
                createDetailsRowView(
                    requireContext(),
                    presenter.getProductDisplayName(),
                    lines,
                    presenter.getAccessibilityText()
                )
            )
        }
    }

    companion object {
        private const val TRIP_KEY = "TRIP"

        internal fun newInstance(ticketDetails: TicketDetails) = TripFragment().apply {
            // The trip is copied next to the view model key, so the row can be rebuilt after
            // recreation without the original TicketDetails.
            arguments = UniversalTicketViewModelAwareBundle.createBundle(ticketDetails.ticketId).apply {
                putSerializable(TRIP_KEY, Trip(ticketDetails))
            }
        }
    }
}
