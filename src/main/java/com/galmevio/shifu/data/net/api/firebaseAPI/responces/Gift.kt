/*
 * A gift or discount offer that can be passed between Android components as a Parcelable. The
 * begin and end strings are parsed into epoch milliseconds when read. The parcel carries id,
 * title, description, begin, end, available, type and useDiscountIds, in that order. Fields left
 * out of the parcel come back at their defaults.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat

class Gift() : Parcelable {
    var clientsUsed: Map<String, Boolean> = mapOf()
    var discountId: String? = null
    var orderLimit: Double = 0.0
    var useOneTime = false
    var id = ""
    var title = ""
    var description = ""
    var begin: String = "01/07/2020/22:00"
    var end: String = "01/07/2025/22:00"
    /**
     * The text is parsed with the pattern dd/MM/yyyy/HH:mm in the default time zone. Text that
     * does not match makes parse throw a ParseException.
     */
    val beginDate: Long
        get() = SimpleDateFormat("dd/MM/yyyy/HH:mm")
            .parse(begin)
            ?.time ?: 0

    val endDate: Long
        get() = SimpleDateFormat("dd/MM/yyyy/HH:mm")
            .parse(end)
            ?.time ?: 0

    /**
     * Maps the JSON key "parametr" onto this property.
     */
    @SerializedName("parametr")
    var parameter: String = ""


    // Only gifts of types 1..3 can be available
    var available: Boolean = false
    get() = field && type in 1..3

    var type = 0

    var useDiscountIds: Boolean = false

    constructor(parcel: Parcel) : this() {
        // Reads must follow the same order as writeToParcel. A null string in the parcel makes !!
        // throw.
        id = parcel.readString()!!
        title = parcel.readString()!!
        description = parcel.readString()!!
        begin = parcel.readString()!!
        end = parcel.readString()!!
        available = parcel.readInt() == 1
        type = parcel.readInt()
        useDiscountIds = parcel.readInt() == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(begin)
        parcel.writeString(end)
        // The value is written through the getter, so a stored true with type 0 is written as 0.
        parcel.writeInt(if (available) 1 else 0)
        parcel.writeInt(type)
        parcel.writeInt(if (useDiscountIds) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android can find it as the Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<Gift> {
        override fun createFromParcel(parcel: Parcel): Gift {
            return Gift(parcel)
        }

        override fun newArray(size: Int): Array<Gift?> {
            return arrayOfNulls(size)
        }
    }

}
