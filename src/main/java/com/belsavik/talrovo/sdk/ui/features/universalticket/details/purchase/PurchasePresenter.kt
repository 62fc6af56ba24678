/*
 * Formats a purchase date for on-screen and spoken display and decides whether the attached card
 * details are complete enough to show.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.details.purchase

import android.content.res.Resources
import com.belsavik.talrovo.sdk.R
import java.text.DateFormat
import java.util.Date

class PurchasePresenter(
    val paymentCardInfoList: List<ParcelablePaymentCardInfo>?,
    private val purchaseDate: Date,
    private val resources: Resources,
) {
    fun getPurchaseDate(): String {
        // Uses the default locale, with a medium date style and a short time style.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(purchaseDate);
    }

    /**
     * A null list returns true and an empty list returns false; otherwise every card needs a
     * non-empty masked PAN and card type, so one blank field makes the result false.
     */
    fun hasPaymentInfo(): Boolean {
        if (paymentCardInfoList != null && paymentCardInfoList.isEmpty()) {
            return false
        }
        return paymentCardInfoList?.all { it.maskedPan.isNotEmpty() && it.paymentCardType.isNotEmpty() }
            ?: true
    }

    fun getAccessibilityText(): String {
        return resources.getString(R.string.com_belsavik_talrovo_sdk_universal_ticket_details_accessibility_label_purchased_date, getPurchaseDate())
    }
}
