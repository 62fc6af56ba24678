/*
 * Copies the two strings of a payment card record into a Parcelable, so a list of cards can go
 * into fragment arguments. writeToParcel and createFromParcel must use the same field order:
 * masked PAN first, then card type.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.details.purchase

import android.os.Parcel
import android.os.Parcelable
import com.belsavik.talrovo.sdk.models.ticket.PaymentCardInfo

/**
 * A [PaymentCardInfo] that can travel in a fragment's arguments.
 */
class ParcelablePaymentCardInfo(
    val maskedPan: String,
    val paymentCardType: String,
) : Parcelable {

    constructor(paymentCardInfo: PaymentCardInfo) :
        this(paymentCardInfo.maskedPan, paymentCardInfo.paymentCardType)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(maskedPan)
        parcel.writeString(paymentCardType)
    }

    /**
     * Zero, because the parcel carries only two strings and no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParcelablePaymentCardInfo> {
            // A null string read back becomes empty, so both properties stay non-null.
            override fun createFromParcel(parcel: Parcel) =
                ParcelablePaymentCardInfo(parcel.readString().orEmpty(), parcel.readString().orEmpty())

            override fun newArray(size: Int) = arrayOfNulls<ParcelablePaymentCardInfo>(size)
        }
    }
}
