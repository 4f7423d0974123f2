/*
 * Holds payment settings and implements Parcelable so they can be written to an Android Parcel and
 * rebuilt from it. The parcel constructor reads the fields in the same order writeToParcel writes
 * them, so the two must change together.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

import android.os.Parcel
import android.os.Parcelable

class Yandex() : Parcelable {
    var mobileSdkKey: String? = null
    var secretKey: String? = null
    var shopId: String? = null
    var gatewayId: String? = null
    var yandexMoney: Boolean = false

    constructor(parcel: Parcel) : this() {
        mobileSdkKey = parcel.readString()
        secretKey = parcel.readString()
        shopId = parcel.readString()
        gatewayId = parcel.readString()
        // The Boolean is stored as one byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        yandexMoney = parcel.readByte() != 0.toByte()
    }

    /**
     * gatewayId and yandexMoney are not needed for the data to count as valid.
     */
    fun isDataValid(): Boolean {
        return !mobileSdkKey.isNullOrEmpty() && !shopId.isNullOrEmpty() && !secretKey.isNullOrEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mobileSdkKey)
        parcel.writeString(secretKey)
        parcel.writeString(shopId)
        parcel.writeString(gatewayId)
        parcel.writeByte(if (yandexMoney) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Yandex> {
        override fun createFromParcel(parcel: Parcel): Yandex {
            return Yandex(parcel)
        }

        override fun newArray(size: Int): Array<Yandex?> {
            return arrayOfNulls(size)
        }
    }
}
