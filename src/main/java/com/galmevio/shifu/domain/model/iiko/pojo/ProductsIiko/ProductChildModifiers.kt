/*
 * Holds a product's child modifier settings as Gson fields whose JSON keys match the field names.
 * Every field is nullable, so a key missing from the JSON leaves that field null. The class
 * implements Parcelable: writeToParcel writes the six fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. Because it uses writeValue and readValue, a null
 * field comes back as null.
 */
package com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The no-argument primary constructor leaves every field null until Gson or the Parcel constructor
 * fills it.
 */
class ProductChildModifiers() : Parcelable {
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

    @SerializedName("defaultAmount")
    @Expose
    var defaultAmount: Int? = null

    @SerializedName("hideIfDefaultAmount")
    @Expose
    var hideIfDefaultAmount: Boolean? = null

    /**
     * The read order must match writeToParcel exactly. A new field has to be added in the same
     * position in both, or every later field reads the wrong value.
     */
    constructor(parcel: Parcel) : this() {
        // The safe cast `as? Int` turns a null that was written as null back into null instead of
        // throwing.
        maxAmount = parcel.readValue(Int::class.java.classLoader) as? Int
        minAmount = parcel.readValue(Int::class.java.classLoader) as? Int
        modifierId = parcel.readString()
        required = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        defaultAmount = parcel.readValue(Int::class.java.classLoader) as? Int
        hideIfDefaultAmount = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(maxAmount)
        parcel.writeValue(minAmount)
        parcel.writeString(modifierId)
        parcel.writeValue(required)
        parcel.writeValue(defaultAmount)
        parcel.writeValue(hideIfDefaultAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<ProductChildModifiers> {
        override fun createFromParcel(parcel: Parcel): ProductChildModifiers {
            return ProductChildModifiers(parcel)
        }

        override fun newArray(size: Int): Array<ProductChildModifiers?> {
            // Returns an array of nulls for the Parcelable framework to fill.
            return arrayOfNulls(size)
        }
    }
}
