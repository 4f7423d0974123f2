/*
 * Models a product's modifier group: its id, name, minimum and maximum selection counts, required
 * flag, order and a mutable list of modifiers, which Android can pass between components as a
 * Parcelable. Secondary constructors map several source data shapes, or an existing group, onto
 * the primary constructor. Every path ends in the init block, which may preset the first
 * modifier's amount. The parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.galmevio.shifu.domain.model.shifu

import android.os.Parcel
import android.os.Parcelable
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.GroupModifier
import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.ProductGroupModifiers
import com.galmevio.shifu.domain.model.poster.pojo.ProductData.GroupModification

data class ProductGroupModifier (
    val modifierId: String,
    val name: String = "",
    val minAmount: Int = 0,
    val maxAmount: Int = 0,
    val required: Boolean = false,
    val order: Int = 0,
    val modifiers: MutableList<ProductModifier> = ArrayList()
): Parcelable {

    /**
     * Recomputed on each read; for example min 1, max 1 and a single modifier gives true, since
     * there is nothing to choose.
     */
    val hidden: Boolean get() = minAmount == 1 && maxAmount == 1 && modifiers.size <= 1

    init {
        // A group that needs exactly one choice gets its first modifier preselected when nothing is chosen yet
        var totalItemAmount = 0
        for (m in modifiers)
            totalItemAmount += m.amount

        // Example: amounts [0, 0] become [1, 0], while [0, 2] total 2 and stay as they are;
        // toMutableList copies only the list, so the change lands on the caller's modifier object.
        if (minAmount == 1 && maxAmount == 1 && totalItemAmount < 1 && modifiers.isNotEmpty())
            modifiers[0].amount = 1
    }

    /**
     * Each !! throws NullPointerException if that field is null, and order keeps its default of 0.
     */
    constructor(gm: ProductGroupModifiers, name: String, cmList: MutableList<ProductModifier>): this(
        gm.modifierId!!,
        name,
        gm.minAmount!!,
        gm.maxAmount!!,
        gm.required!!,
        modifiers = cmList.toMutableList()
    )

    constructor(gm: GroupModifier, name: String, cmList: MutableList<ProductModifier>): this(
        gm.id,
        name,
        gm.minAmount,
        gm.maxAmount,
        gm.required,
        modifiers = cmList.toMutableList()
    )

    /**
     * required is derived here as numMin above zero, and the numeric group id becomes a string.
     */
    constructor(groupModification: GroupModification): this(
        groupModification.dishModificationGroupId.toString(),
        groupModification.name,
        groupModification.numMin,
        groupModification.numMax,
        groupModification.numMin > 0,
        modifiers = groupModification.modifications.map {
            ProductModifier(it)
        }.toMutableList()
    )

    /**
     * Builds a fresh list of modifiers through ProductModifier's constructor, so adding to or
     * removing from it leaves the source group's list untouched.
     */
    constructor(productGroupModifier: ProductGroupModifier): this(
        productGroupModifier.modifierId,
        productGroupModifier.name,
        productGroupModifier.minAmount,
        productGroupModifier.maxAmount,
        productGroupModifier.required,
        productGroupModifier.order,
        productGroupModifier.modifiers.map {
            ProductModifier(it)
        }.toMutableList()
    )

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt(),
        MutableList(parcel.readInt()) { ProductModifier.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(modifierId)
        parcel.writeString(name)
        parcel.writeInt(minAmount)
        parcel.writeInt(maxAmount)
        // Read back as any nonzero int meaning true.
        parcel.writeInt(if (required) 1 else 0)
        parcel.writeInt(order)
        parcel.writeInt(modifiers.size)
        for (m in modifiers)
            m.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates this creator by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<ProductGroupModifier> {
        override fun createFromParcel(parcel: Parcel): ProductGroupModifier {
            return ProductGroupModifier(parcel)
        }

        override fun newArray(size: Int): Array<ProductGroupModifier?> {
            return arrayOfNulls(size)
        }
    }
}
