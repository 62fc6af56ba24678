/*
 * Carries an EMV card-association request id and its payment options through an Android Parcel.
 * writeToParcel writes the id string first and then has the options object append its own fields
 * to the same parcel. CREATOR reads them back in that same order, so the two methods must change
 * together.
 */
package com.belsavik.talrovo.sdk.models.abt

import android.os.Parcel
import android.os.Parcelable

/**
 * Request id and payment options for associating an EMV card.
 */
data class AssociateEMVCardInfo(
    val associateEMVCardRequestId: String,
    val paymentOptions: AssociateEMVCardPaymentOptions
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(associateEMVCardRequestId)
        paymentOptions.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object :
            Parcelable.Creator<AssociateEMVCardInfo> {
            override fun createFromParcel(parcel: Parcel): AssociateEMVCardInfo {
                // A null id in the parcel makes the `as String` cast throw. The options CREATOR
                // then starts reading exactly where the id string ended.
                return AssociateEMVCardInfo(
                    associateEMVCardRequestId = parcel.readString() as String,
                    paymentOptions = AssociateEMVCardPaymentOptions.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<AssociateEMVCardInfo?> {
                return arrayOfNulls(size)
            }

        }
    }
}
