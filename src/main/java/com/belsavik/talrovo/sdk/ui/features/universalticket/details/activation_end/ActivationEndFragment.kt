/*
 * newInstance stores the date with the base class's createBundle, where onCreateView reads it
 * back, and fragment arguments survive the fragment being recreated.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.details.activation_end

import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.ui.features.universalticket.details.DateDetailsFragment
import java.util.Date

/**
 * Details row with the time the ticket's current activation ends.
 */
internal class ActivationEndFragment :
    DateDetailsFragment(R.string.com_belsavik_talrovo_sdk_universal_ticket_details_activation_end) {

    companion object {
        internal fun newInstance(activationEnd: Date) = ActivationEndFragment().apply {
            arguments = createBundle(activationEnd)
        }
    }
}
