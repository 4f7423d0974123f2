/*
 * Represents one selectable modifier of a product, with its price, the amount taken and its
 * limits, built from several source record types. Most secondary constructors seed both amount and
 * defaultAmount from the source's default amount. The Poster-modification constructor is the
 * exception and relies on the primary defaults instead. The init block then raises a required
 * modifier's amount. Instances travel between Android components as a Parcelable, and
 * writeToParcel and createFromParcel must keep the same field order.
 */
package com.galmevio.shifu.domain.model.shifu

import android.os.Parcel
import android.os.Parcelable
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.ChildModifier
import com.galmevio.shifu.data.room.entities.ModifierEntity
import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.Modifier
import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.ProductChildModifiers
import com.galmevio.shifu.domain.model.poster.pojo.ProductData.Modification

/**
 * Only amount is mutable. Every other field is fixed at construction.
 */
data class ProductModifier(
    val modifierId: String,
    val article: String = "",
    val name : String,
    val price : Double,
    var amount : Int = 0,
    val defaultAmount : Int = 0,
    val maxAmount : Int = 0,
    val minAmount : Int = 0,
    val required : Boolean = false,
    val hideIfDefaultAmount : Boolean = true
) : Parcelable {

    // A required modifier is always taken at least once
    init{
        // This runs after every constructor, including the copy constructor and createFromParcel.
        // For example, required = true with a source default of 0 yields amount 1, while a default
        // of 3 stays 3.
        if(required && amount < 1){
            amount = 1
        }
    }

    /**
     * Carries over the current amount rather than defaultAmount. Changing the copy's amount leaves
     * the original untouched.
     */
    constructor(productModifier: ProductModifier) : this(
        productModifier.modifierId,
        productModifier.article,
        productModifier.name,
        productModifier.price,
        productModifier.amount,
        productModifier.defaultAmount,
        productModifier.maxAmount,
        productModifier.minAmount,
        productModifier.required,
        productModifier.hideIfDefaultAmount
    )

    /**
     * Starts amount at defaultAmount, so a stored default of 2 gives amount 2. A null article
     * becomes an empty string.
     */
    constructor(modifier : ModifierEntity) : this(
            modifier.modifierId,
            modifier.article ?: "",
            modifier.name,
            modifier.price,
            modifier.defaultAmount,
            modifier.defaultAmount,
            modifier.maxAmount,
            modifier.minAmount,
            modifier.required,
            modifier.hideIfDefaultAmount
    )

    /**
     * The source's maximum and minimum are converted with toInt(). hideIfDefaultAmount is always
     * set to true here.
     */
    constructor(
        modifier: Modifier,
        name: String,
        price: Double,
        article: String = ""
    ) : this(
        modifier.modifierId,
        article,
        name,
        price,
        modifier.defaultAmount,
        modifier.defaultAmount,
        modifier.maxAmount.toInt(),
        modifier.minAmount.toInt(),
        modifier.required,
        true
    )

    /**
     * Every source field is dereferenced with !!, so any null field throws a NullPointerException.
     */
    constructor(
        cm: ProductChildModifiers,
        name: String,
        price: Double,
        article: String = ""
    ) : this(
        cm.modifierId!!,
        article,
        name,
        price,
        cm.defaultAmount!!,
        cm.defaultAmount!!,
        cm.maxAmount!!.toInt(),
        cm.minAmount!!.toInt(),
        cm.required!!,
        cm.hideIfDefaultAmount!!
    )

    /**
     * Like the other modifier constructor, this one forces hideIfDefaultAmount to true.
     */
    constructor(
        modifier: com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.Modifier,
        name: String,
        price: Double,
        article: String = ""
    ) : this(
        modifier.id,
        article,
        name,
        price,
        modifier.defaultAmount,
        modifier.defaultAmount,
        modifier.maxAmount,
        modifier.minAmount,
        modifier.required,
        true
    )

    /**
     * Unlike the two modifier constructors, this one takes hideIfDefaultAmount from the source.
     */
    constructor(
        cm: ChildModifier,
        name: String,
        price: Double,
        article: String = ""
    ) : this(
        cm.id,
        article,
        name,
        price,
        cm.defaultAmount,
        cm.defaultAmount,
        cm.maxAmount,
        cm.minAmount,
        cm.required,
        cm.hideIfDefaultAmount
    )

    /**
     * The numeric id is turned into a string, and article is left empty. Amount and limits fall to
     * 0, required to false and hideIfDefaultAmount to true.
     */
    constructor(
        modifier: Modification
    ) : this(
        modifier.dishModificationId.toString(),
        "",
        modifier.name,
        modifier.price
    )

    /**
     * Booleans are written as 1 or 0. Reordering these writes would break createFromParcel, which
     * reads positionally.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(modifierId)
        parcel.writeString(article)
        parcel.writeString(name)
        parcel.writeDouble(price)
        parcel.writeInt(amount)
        parcel.writeInt(defaultAmount)
        parcel.writeInt(maxAmount)
        parcel.writeInt(minAmount)
        parcel.writeInt(if (required) 1 else 0)
        parcel.writeInt(if (hideIfDefaultAmount) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductModifier> {
        override fun createFromParcel(parcel: Parcel): ProductModifier {
            // Reads fields in write order, and any non-zero int becomes true. A null string throws
            // on !!.
            return ProductModifier(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        /**
         * Used by the platform to size arrays when unparceling lists.
         */
        override fun newArray(size: Int): Array<ProductModifier?> {
            return arrayOfNulls(size)
        }
    }
}
