/*
 * Holds a product's group modifier settings from Gson JSON, including its nested list of child
 * modifiers. All fields are nullable for parsing. However, the Parcelable code writes the numbers
 * and flags as primitive ints, so every scalar field must be non-null before writeToParcel. The
 * booleans are sent as 1 or 0, and the child list is written with writeList. The Parcel
 * constructor reads all fields back in the same order, so after a round trip every scalar field is
 * non-null.
 */
package com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductGroupModifiers() : Parcelable {
    @SerializedName("maxAmount")
    @Expose
    var maxAmount: Int? = null

    @SerializedName("minAmount")
    @Expose
    var minAmount: Int? = null

    @SerializedName("modifierId")
    @Expose
    var modifierId: String? = null

    @SerializedName("required")
    @Expose
    var required: Boolean? = null

    @SerializedName("childModifiersHaveMinMaxRestrictions")
    @Expose
    var childModifiersHaveMinMaxRestrictions: Boolean? = null

    @SerializedName("childModifiers")
    @Expose
    var childModifiers: List<ProductChildModifiers>? = null

    /**
     * The read order must match writeToParcel field by field.
     */
    constructor(parcel: Parcel) : this() {
        maxAmount = parcel.readInt()
        minAmount = parcel.readInt()
        modifierId = parcel.readString()
        // A written 1 becomes true and any other int becomes false.
        required = parcel.readInt() == 1
        childModifiersHaveMinMaxRestrictions = parcel.readInt() == 1
        // A new ArrayList is filled by readList, which uses the child class's loader to rebuild
        // each ProductChildModifiers through its CREATOR.
        childModifiers = ArrayList<ProductChildModifiers>().also {
            parcel.readList(it, ProductChildModifiers::class.java.classLoader)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The `!!` operators throw NullPointerException if any scalar field is still null, for
        // example when the JSON lacked that key.
        parcel.writeInt(maxAmount!!)
        parcel.writeInt(minAmount!!)
        parcel.writeString(modifierId!!)
        parcel.writeInt(if (required!!) 1 else 0)
        parcel.writeInt(if (childModifiersHaveMinMaxRestrictions!!) 1 else 0)
        // writeList writes each child with writeValue, and that in turn calls the child's own
        // writeToParcel.
        parcel.writeList(childModifiers)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductGroupModifiers> {
        override fun createFromParcel(parcel: Parcel): ProductGroupModifiers {
            return ProductGroupModifiers(parcel)
        }

        override fun newArray(size: Int): Array<ProductGroupModifiers?> {
            return arrayOfNulls(size)
        }
    }
}
