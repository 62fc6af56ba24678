/*
 * Shows a ticket's validity: title, expiry date and time remaining, inside a fragment. Each
 * emission of the shared view model's display bundle creates a new ValidityPresenter from the
 * ticket state, expected finalisation date and colour configuration. The fragment then writes the
 * text and styles the time-left box. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.details.validity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.databinding.FragmentValidityBinding
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketViewModel
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.UniversalTicketViewModelAwareBundle

/**@exclude */

internal class ValidityFragment : Fragment() {

    /**
     * Resolved again on every access from the fragment arguments set by newInstance and the host
     * activity.
     */
    private val viewModel: UniversalTicketViewModel
        get() = UniversalTicketViewModelAwareBundle.getUniversalTicketViewModel(arguments, requireActivity())

    private var _binding: FragmentValidityBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding
        get() = _binding!!

    /**
     * Set only inside the observer, so updateData and updateUI must run after that assignment.
     */
    private lateinit var presenter: ValidityPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentValidityBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops callbacks when the view is destroyed, which
        // matches the lifetime of the binding.
        viewModel.ticketDisplayBundleLiveData.observe(viewLifecycleOwner) { bundle ->
            presenter = ValidityPresenter(
                bundle.ticketState,
                bundle.ticketDetails.expectedFinalisationDate,
                bundle.ticketDisplayConfiguration.productNameBackgroundColour,
                resources
            )
            updateData()
            updateUI()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps the fragment from holding destroyed views.
        _binding = null
    }

    private fun updateData() {
        with(binding) {
            rootView.contentDescription = presenter.getAccessibilityText()
            titleTextView.text = presenter.getTitle()
            expiryDateTextView.text = presenter.getExpiryDate()
            expiryTimeLeftTextView.text = presenter.getExpiryTimeLeft()
        }
    }

    /**
     * Visibility is set in both branches, so a later bundle can hide the box again or show it
     * again.
     */
    private fun updateUI() {
        if (presenter.isFinalised()) {
            binding.expiryTimeLeftTextView.isVisible = false
        } else {
            with(binding) {
                TextViewCompat.setTextAppearance(expiryTimeLeftTextView, R.style.TalroVoSDKUniversalTicketDetailsInfoBox)
                expiryTimeLeftTextView.background = presenter.getExpiryTimeLeftBackground()
                expiryTimeLeftTextView.isVisible = true
            }
        }
    }

    companion object {
        /**
         * The ticket id is stored only in the arguments, which the viewModel getter reads.
         */
        internal fun newInstance(ticketId: String) = ValidityFragment().apply {
            arguments = UniversalTicketViewModelAwareBundle.createBundle(ticketId)
        }
    }
}
