/*
 * Shows a ticket's regulations text in a scroll view, with a back button that returns to the
 * ticket details in the parent UniversalTicketFragment. The view model is looked up from the
 * fragment's arguments on each read, and its ticketDisplayBundleLiveData sets both the body text
 * and the back button colour. The title and body views are built lazily once per fragment instance
 * and wrapped in a vertical LinearLayout, which is moved into the freshly inflated scroll view
 * each time the view is created. The binding exists only between onCreateView and onDestroyView.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.regulations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.databinding.FragmentUniversalTicketRegulationsBinding
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayConfiguration
import com.belsavik.talrovo.sdk.ui.toSpannedHtml
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketFragment
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketViewModel
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.addTintedLeftDrawable
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.setUniversalTicketBodyTextAppearance
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.setUniversalTicketTitleTextAppearance
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.UniversalTicketViewModelAwareBundle

class TicketRegulationsFragment : Fragment() {

    private var _binding: FragmentUniversalTicketRegulationsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    /**
     * Resolved again on every access; it needs the arguments set by newInstance and an attached
     * activity, since requireActivity throws otherwise.
     */
    private val viewModel: UniversalTicketViewModel
        get() = UniversalTicketViewModelAwareBundle.getUniversalTicketViewModel(arguments, requireActivity())

    /**
     * Built on first access and then kept for the fragment's lifetime, so it outlives individual
     * views; the title is added first so it sits above the body.
     */
    private val linearLayout by lazy {
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleTextView)
            addView(bodyTextView)
        }
    }

    private val titleTextView by lazy {
        TextView(context).apply {
            text = getString(R.string.com_belsavik_talrovo_sdk_terms)
            setUniversalTicketTitleTextAppearance()
            // The vertical padding is applied only below the title, which separates it from the
            // body text.
            setPadding(paddingHorizontal, 0, paddingHorizontal, paddingVertical)
        }
    }

    private val bodyTextView by lazy {
        TextView(context).apply {
            setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
            setUniversalTicketBodyTextAppearance()
        }
    }

    /**
     * Read from resources on each access rather than cached.
     */
    private val paddingVertical: Int
        get() = resources.getDimensionPixelSize(R.dimen.com_belsavik_talrovo_sdk_ticket_regulations_vertical_padding)

    private val paddingHorizontal: Int
        get() = resources.getDimensionPixelSize(R.dimen.com_belsavik_talrovo_sdk_universal_ticket_default_padding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUniversalTicketRegulationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
        // Observing with viewLifecycleOwner stops updates once the view is destroyed; null
        // regulations become an empty string before the HTML is converted.
        viewModel.ticketDisplayBundleLiveData.observe(viewLifecycleOwner) { ticketDisplayBundle ->
            bodyTextView.text = (ticketDisplayBundle.ticketDetails.regulations ?: "").toSpannedHtml()
            updateColours(ticketDisplayBundle.ticketDisplayConfiguration)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The lazy layout may still belong to the previous view's scroll view, and a view can have
     * only one parent, so it is detached first.
     */
    private fun initUI() {
        (linearLayout.parent as? ViewGroup)?.removeView(linearLayout)
        binding.termsScrollView.addScrollSubview(linearLayout)
        binding.backButton.apply {
            addTintedLeftDrawable(R.drawable.com_belsavik_talrovo_sdk_icon_back_small)
        }
        // If the parent fragment is not a UniversalTicketFragment, the safe cast yields null and
        // the click does nothing.
        binding.backButton.setOnClickListener {
            (parentFragment as? UniversalTicketFragment)?.showTicketDetailsFragment()
        }
    }

    /**
     * Runs on every bundle emission, so the back button follows the latest navigation tint colour.
     */
    private fun updateColours(ticketDisplayConfiguration: TicketDisplayConfiguration) {
        binding.apply {
            backButton.setTextColor(ticketDisplayConfiguration.navigationButtonsTintColour)
            backButton.addTintedLeftDrawable(R.drawable.com_belsavik_talrovo_sdk_icon_back_small)
        }
    }

    companion object {
        /**
         * The ticketId goes into the arguments bundle, which the viewModel getter later reads.
         */
        fun newInstance(ticketId: String): TicketRegulationsFragment {
            return TicketRegulationsFragment().apply {
                arguments = UniversalTicketViewModelAwareBundle.createBundle(ticketId)
            }
        }
    }
}
