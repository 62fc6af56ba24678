/*
 * Builds the purchase details row from its arguments. newInstance wraps each card in
 * ParcelablePaymentCardInfo and stores the list together with the purchase time in milliseconds.
 * onCreateView hands both, along with the resources, to PurchasePresenter. It then lays out the
 * formatted date followed by one line per card.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.details.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.models.ticket.PaymentCardInfo
import com.belsavik.talrovo.sdk.ui.features.universalticket.details.createDetailsRowView
import java.util.Date

/**
 * Details row with the purchase date and the cards the ticket was paid with.
 */
internal class PurchaseFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val arguments = requireArguments()
        val presenter = PurchasePresenter(
            arguments.getParcelableArrayList(PAYMENT_CARDS_KEY),
            Date(arguments.getLong(PURCHASE_DATE_KEY)),
            resources
        )
        val lines = mutableListOf(presenter.getPurchaseDate())
        if (presenter.hasPaymentInfo()) {
            // Each card line is the card type and the masked PAN separated by a space, and a
            // missing list read back as null adds no lines.
            presenter.paymentCardInfoList?.forEach { lines.add("${it.paymentCardType} ${it.maskedPan}") }
        }
        // The accessibility text comes from the presenter, so screen readers can hear different
        // wording from the visible lines.
        return createDetailsRowView(
            requireContext(),
            getString(R.string.com_belsavik_talrovo_sdk_universal_ticket_details_purchased),
            lines,
            presenter.getAccessibilityText()
        )
    }

    companion object {
        private const val PAYMENT_CARDS_KEY = "PAYMENT_CARDS"
        private const val PURCHASE_DATE_KEY = "PURCHASE_DATE"

        internal fun newInstance(paymentDetails: List<PaymentCardInfo>, purchaseDate: Date) =
            PurchaseFragment().apply {
                arguments = Bundle().apply {
                    // Wrapped in an ArrayList because the bundle's parcelable list setter takes
                    // that type.
                    putParcelableArrayList(PAYMENT_CARDS_KEY, ArrayList(paymentDetails.map { ParcelablePaymentCardInfo(it) }))
                    putLong(PURCHASE_DATE_KEY, purchaseDate.time)
                }
            }
    }
}
