/*
 * Moves a 3-D Secure support flag and an optional new-card payment option through a Parcel, and
 * also serves as the tail of AssociateEMVCardInfo's parcel. The flag travels as the int 1 or 0,
 * and createFromParcel treats any non-zero int as true.
 */
package com.belsavik.talrovo.sdk.models.abt

import android.os.Parcel
import android.os.Parcelable
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentOption
import java.io.Serializable

data class AssociateEMVCardPaymentOptions(
    private val supports3ds: Boolean,
    val newCardPaymentOption: NewCardPaymentOption?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt((if (supports3ds) 1 else 0))
        // The cast needs the runtime object to be Serializable. A null option is written as null
        // and read back as null.
        dest.writeSerializable(newCardPaymentOption as Serializable?)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<AssociateEMVCardPaymentOptions> {
            override fun createFromParcel(parcel: Parcel) =
                AssociateEMVCardPaymentOptions(
                    supports3ds = parcel.readInt() != 0,
                    newCardPaymentOption = parcel.readSerializable() as NewCardPaymentOption?
                )

            override fun newArray(size: Int) = arrayOfNulls<AssociateEMVCardPaymentOptions>(size)
        }
    }
}
