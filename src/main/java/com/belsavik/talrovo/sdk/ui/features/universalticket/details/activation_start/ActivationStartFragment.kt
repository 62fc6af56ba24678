/*
 * newInstance puts the start date into the arguments through the base class's createBundle.
 * onCreateView reads it back from there, so the date is kept when the fragment is recreated.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.details.activation_start

import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.ui.features.universalticket.details.DateDetailsFragment
import java.util.Date

/**
 * Details row with the time the ticket's current activation started.
 */
internal class ActivationStartFragment :
    DateDetailsFragment(R.string.com_belsavik_talrovo_sdk_universal_ticket_details_activation_start) {

    companion object {
        internal fun newInstance(activationStart: Date) = ActivationStartFragment().apply {
            arguments = createBundle(activationStart)
        }
    }
}
