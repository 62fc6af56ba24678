/*
 * Shows a ticket's details as a vertical stack of child fragments inside a frosted scroll view,
 * driven by the shared UniversalTicketViewModel. Each time the view model's display bundle emits,
 * a fresh LinearLayout is built from the ticket details and handed to the scroll view, and the
 * navigation buttons are recoloured. The back and terms buttons hand navigation to the parent
 * UniversalTicketFragment. After the first layout pass, the two buttons are placed side by side or
 * stacked, depending on whether their combined width fits the navigation bar.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.databinding.FragmentUniversalTicketDetailsBinding
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayConfiguration
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketFragment
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketViewModel
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.UniversalTicketViewModelAwareBundle
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.addTintedLeftDrawable
import com.belsavik.talrovo.sdk.ui.features.universalticket.details.activation_end.ActivationEndFragment
import com.belsavik.talrovo.sdk.ui.features.universalticket.details.activation_start.ActivationStartFragment
import com.belsavik.talrovo.sdk.ui.features.universalticket.details.purchase.PurchaseFragment
import com.belsavik.talrovo.sdk.ui.features.universalticket.details.ticketid.TicketIdFragment
import com.belsavik.talrovo.sdk.ui.features.universalticket.details.trip.TripFragment
import com.belsavik.talrovo.sdk.ui.features.universalticket.details.validity.ValidityFragment

/**
 * Fragment containing the details of the ticket.
 */
class TicketDetailsFragment : Fragment() {

    companion object {
        /**
         * Only the ticket id goes into the arguments. The view model is later looked up from these
         * arguments and the activity, so instances need to be created through this factory.
         */
        fun newInstance(ticketId: String): TicketDetailsFragment {
            return TicketDetailsFragment().apply {
                arguments = UniversalTicketViewModelAwareBundle.createBundle(ticketId)
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter below throws a
     * NullPointerException outside that window.
     */
    private var _binding: FragmentUniversalTicketDetailsBinding? = null
    private val binding get() = _binding!!
    /**
     * Resolved again on every access rather than cached. It uses requireActivity, so it only works
     * while the fragment is attached.
     */
    private val viewModel: UniversalTicketViewModel
        get() = UniversalTicketViewModelAwareBundle.getUniversalTicketViewModel(arguments, requireActivity())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUniversalTicketDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops emissions once the view is destroyed, so the
        // callback never touches the binding after it has been cleared.
        viewModel.ticketDisplayBundleLiveData.observe(viewLifecycleOwner) { displayBundle ->
            binding.frostedScrollView.addScrollSubview(
                createTicketDetailsLayout(displayBundle.ticketDetails)
            )

            // updateColours recolours the button text and then calls addTintedLeftDrawable again
            // for both icons.
            updateColours(displayBundle.ticketDisplayConfiguration)
        }

        // Set up buttons

        binding.backButton.addTintedLeftDrawable(R.drawable.com_belsavik_talrovo_sdk_icon_back_small)
        // Icons are set here before any colour is known. updateColours sets them again once a
        // display configuration arrives.
        binding.termsButton.addTintedLeftDrawable(R.drawable.com_belsavik_talrovo_sdk_icon_terms)

        // The safe cast means the click does nothing when the parent is not a
        // UniversalTicketFragment.
        binding.backButton.setOnClickListener {
            (parentFragment as? UniversalTicketFragment)?.showMainTicketFragment()
        }

        binding.termsButton.setOnClickListener {
            (parentFragment as? UniversalTicketFragment)?.showTicketRegulationsFragment()
        }

        // Get the size of the buttons after the first layout run
        view.post {
            // Before layout, both button widths and the bar width are 0, so needsLargeTextLayout
            // would compare 0 + 0 > 0 and always pick the side-by-side branch.
            updateNavigationLayout()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy. Any later binding access fails
        // fast.
        _binding = null
    }

    private fun createFragmentContainerView(
        activityContext: Context,
        id: Int
    ): FrameLayout {
        // FragmentContainerView extends FrameLayout. It gets a fixed resource id so that a replace
        // call in the same transaction can target it. Full width and wrap-content height let each
        // section stack vertically.
        return FragmentContainerView(activityContext).apply {
            this.id = id
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    private fun createTicketDetailsLayout(ticketDetails: TicketDetails): LinearLayout {
        val activityContext = requireContext()

        val linearLayout = LinearLayout(activityContext).apply {
            id = View.generateViewId()
            orientation = LinearLayout.VERTICAL
            // SHOW_DIVIDER_MIDDLE draws dividers only between children, not above the first or
            // below the last.
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            dividerDrawable = ContextCompat.getDrawable(
                activityContext,
                R.drawable.com_belsavik_talrovo_sdk_list_divider
            )
            dividerPadding = resources.getDimensionPixelSize(R.dimen.com_belsavik_talrovo_sdk_universal_ticket_default_padding)
        }

        val activationStart = ticketDetails.activationSummary.activationStart
        val activationEnd = ticketDetails.activationSummary.activationEnd
        val paymentDetails = ticketDetails.paymentDetails
        val purchaseDate = ticketDetails.purchasedDate
        val ticketId = ticketDetails.ticketId
        val ticketState = ticketDetails.state

        // All containers and fragments go into one transaction. commit() is asynchronous, so the
        // transaction runs after the caller has added linearLayout to the scroll view, where the
        // container ids can be found. Section order follows the addView order: validity,
        // activation start, activation end, trip, purchase, ticket id.
        childFragmentManager.beginTransaction().apply {
            linearLayout.addView(
                createFragmentContainerView(
                    activityContext,
                    R.id.validityFragmentContainer
                )
            )
            // The validity section is always present.
            replace(
                R.id.validityFragmentContainer,
                ValidityFragment.newInstance(ticketId)
            )
            // The activation start section appears only when the summary has a start value.
            if (activationStart != null) {
                linearLayout.addView(
                    createFragmentContainerView(
                        activityContext,
                        R.id.activationStartFragmentContainer
                    )
                )
                replace(
                    R.id.activationStartFragmentContainer,
                    ActivationStartFragment.newInstance(activationStart)
                )
            }

            // Both conditions must hold, and the state is compared case-sensitively. For example,
            // a ticket with an activation end but state "EXPIRED" gets no activation end section.
            if (activationEnd != null && ticketState == "ACTIVE") {
                linearLayout.addView(
                    createFragmentContainerView(
                        activityContext,
                        R.id.activationEndFragmentContainer
                    )
                )
                replace(
                    R.id.activationEndFragmentContainer,
                    ActivationEndFragment.newInstance(activationEnd)
                )
            }
            // The trip, purchase and ticket id sections are added unconditionally, after any
            // activation sections.
            linearLayout.addView(
                createFragmentContainerView(
                    activityContext,
                    R.id.tripFragmentContainer
                )
            )
            replace(
                R.id.tripFragmentContainer,
                TripFragment.newInstance(ticketDetails)
            )

            linearLayout.addView(
                createFragmentContainerView(
                    activityContext,
                    R.id.purchaseFragmentContainer
                )
            )
            replace(
                R.id.purchaseFragmentContainer,
                PurchaseFragment.newInstance(paymentDetails, purchaseDate)
            )

            linearLayout.addView(
                createFragmentContainerView(
                    activityContext,
                    R.id.ticketIdFragmentContainer
                )
            )
            replace(
                R.id.ticketIdFragmentContainer,
                TicketIdFragment.newInstance(ticketId)
            )

            // Nothing is attached until this commit. An early return before it would leave empty
            // containers in the layout.
            commit()
        }

        return linearLayout
    }

    /**
     * Each branch assigns brand-new LayoutParams to both buttons, so rules from the other
     * arrangement never carry over. In the stacked arrangement, terms sits at the top-start and
     * back sits below it at the bottom-start. Otherwise back is start-aligned, terms is
     * end-aligned, and both are vertically centred.
     */
    private fun updateNavigationLayout() {
        // Display buttons side-by-side if the combined width of both buttons is smaller than the navigationLayout's, one above the other otherwise.
        if (needsLargeTextLayout()) {
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.BELOW, binding.termsButton.id)
                addRule(RelativeLayout.ALIGN_PARENT_START)
            }.also { binding.backButton.layoutParams = it }
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                addRule(RelativeLayout.ALIGN_PARENT_START)
            }.also { binding.termsButton.layoutParams = it }
        } else {
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_START)
                addRule(RelativeLayout.CENTER_VERTICAL)
            }.also { binding.backButton.layoutParams = it }
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_END)
                addRule(RelativeLayout.CENTER_VERTICAL)
            }.also { binding.termsButton.layoutParams = it }
        }
    }

    private fun needsLargeTextLayout(): Boolean {
        // Widths are in pixels. For example, back 300 + terms 420 = 720 > bar 680, which gives the
        // stacked layout. With a bar of 720 or more, the buttons stay side by side because the
        // comparison is strict.
        return binding.backButton.width + binding.termsButton.width > binding.navigationLayout.width
    }

    private fun updateColours(ticketDisplayConfiguration: TicketDisplayConfiguration) {
        // Both buttons share one tint colour from the display configuration.
        binding.backButton.setTextColor(ticketDisplayConfiguration.navigationButtonsTintColour)
        binding.termsButton.setTextColor(ticketDisplayConfiguration.navigationButtonsTintColour)

        binding.backButton.addTintedLeftDrawable(R.drawable.com_belsavik_talrovo_sdk_icon_back_small)
        binding.termsButton.addTintedLeftDrawable(R.drawable.com_belsavik_talrovo_sdk_icon_terms)
    }
}
