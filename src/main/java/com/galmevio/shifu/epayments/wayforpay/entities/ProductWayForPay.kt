/*
 * A Parcelable order line: writeToParcel and CREATOR must handle name, price and count in the same
 * order, or the fields read back shifted.
 */
package com.galmevio.shifu.epayments.wayforpay.entities

import android.os.Parcel
import android.os.Parcelable

/** One order line for WayForPay (travels to PayWayForPayGpActivity in the Intent). */
class ProductWayForPay(val name: String, val price: Double, val count: Int) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeDouble(price)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductWayForPay> {
            // name is non-null when written, so readString()!! holds for parcels written here.
            override fun createFromParcel(parcel: Parcel) =
                    ProductWayForPay(parcel.readString()!!, parcel.readDouble(), parcel.readInt())

            override fun newArray(size: Int): Array<ProductWayForPay?> = arrayOfNulls(size)
        }
    }
}
