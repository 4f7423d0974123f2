/*
 * Product models a sellable item with its quantity rules, modifiers, variants and discount state,
 * and carries it between Android components as a Parcelable. Prices are not stored but recomputed
 * on each read from productPrice plus the price×amount of selected modifiers, and a discount
 * applies only while isDiscount holds. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them. The copy constructor rebuilds modifiers, group modifiers and
 * variants through their own copy constructors. cloneModifiersCounts moves selected modifier
 * amounts from one instance of a product to another with the same id.
 */
package com.galmevio.shifu.domain.model.shifu

import android.os.Parcel
import android.os.Parcelable
import com.galmevio.shifu.data.net.api.firebaseAPI.review.entities.AverageReviews
import com.galmevio.shifu.view.utils.TimeParser
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.Labels

open class Product() : Parcelable {
    var amount: Int = 0                     //количество
    var quantityForPrice: Int = 1           //количество, за которое указана цена
    var quantityStep: Int = 1               //шаг количества
    var minQuantity: Int = 1                //минимальное количество
    var measureUnit = MeasureUnit.SERVING   //единица измерения
    var modifiersQuantityAsQuantity = true  //нужно ли умножать модификаторы на количество
    var description: ArrayList<String>? = ArrayList()
    var name: String = ""
    var id: String = "0000"
    var modifiers: ArrayList<ProductModifier> = ArrayList()
    var labels: List<Labels>? = null

    var groupModifiers: ArrayList<ProductGroupModifier> = ArrayList()
    var productVariants: ArrayList<Product> = ArrayList()
    var programId: String = ""
    var isChangeable: Boolean = true
    var averageReviews: AverageReviews = AverageReviews()
    private var visible: Boolean = true

    fun getVisible() = visible

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    var photo: String? = null
    var productPrice: Double = 0.0
    var article: String? = null
    var categoryId: String? = null
    var isCheck: Boolean = false
    var spots: Int = 0
    var order: Int = 0
    var categoryName: String? = null
    private var isDiscountValue: Boolean = false
    private var timerCheck: Boolean = false
    var endDate: String? = null
    var isWishCheck: Boolean = false
    var promotionId: Int = 0
    var orderSort: Int = 0
    var storageLeftovers: Double = Double.MAX_VALUE        //остатки на складе
    var needAwardsCount: Int = 0                           //сколько awards нужно
    var weight: Double = 0.0
    var programDiscount: Double = 0.0
    var useDiscountOnlyForProduct: Boolean = false

    /**
     * Reads fields in the same order writeToParcel writes them; moving or adding a field on one
     * side only shifts every later value.
     */
    constructor(`in`: Parcel) : this() {
        amount = `in`.readInt()
        quantityForPrice = `in`.readInt()
        quantityStep = `in`.readInt()
        minQuantity = `in`.readInt()
        // measureUnit travels as its enum ordinal, so reordering MeasureUnit constants changes the
        // meaning of parcelled values.
        measureUnit = MeasureUnit.values()[`in`.readInt()]
        modifiersQuantityAsQuantity = `in`.readByte().toInt() != 0
        description = `in`.createStringArrayList()
        name = `in`.readString()!!
        photo = `in`.readString()
        productPrice = `in`.readDouble()
        id = `in`.readString()!!
        article = `in`.readString()!!
        // writeToParcel turns a null article into "-1", and this line turns it back; a real
        // article of "-1" therefore also comes back as null.
        if (article == "-1") article = null
        categoryId = `in`.readString()
        isCheck = `in`.readByte().toInt() != 0
        spots = `in`.readInt()
        order = `in`.readInt()
        categoryName = `in`.readString()
        isDiscountValue = `in`.readByte().toInt() != 0
        timerCheck = `in`.readByte().toInt() != 0
        endDate = `in`.readString()
        isWishCheck = `in`.readByte().toInt() != 0
        promotionId = `in`.readInt()
        // writeToParcel stores the getter's result, so when a program discount applies, the
        // derived percentage is what lands in the backing field here.
        discountValue = `in`.readDouble()
        orderSort = `in`.readInt()
        storageLeftovers = `in`.readDouble()
        weight = `in`.readDouble()
        programDiscount = `in`.readDouble()
        programId = `in`.readString()!!
        useDiscountOnlyForProduct = `in`.readByte().toInt() != 0
        // A null averageReviews in the parcel throws here because of the !! assertion.
        averageReviews =
            `in`.readParcelable<AverageReviews>(AverageReviews::class.java.classLoader)!!
        modifiers = `in`.readArrayList(ProductModifier::class.java.classLoader) as ArrayList<ProductModifier>
        groupModifiers =
            `in`.readArrayList(ProductGroupModifier::class.java.classLoader) as ArrayList<ProductGroupModifier>
        productVariants =
            `in`.readArrayList(Product::class.java.classLoader) as ArrayList<Product>
    }

    /**
     * description and averageReviews are assigned by reference, while each modifier, group
     * modifier and variant is rebuilt through its copy constructor.
     */
    constructor(product: Product) : this() {
        amount = product.amount
        quantityForPrice = product.quantityForPrice
        quantityStep = product.quantityStep
        minQuantity = product.minQuantity
        measureUnit = product.measureUnit
        modifiersQuantityAsQuantity = product.modifiersQuantityAsQuantity
        description = product.description
        name = product.name
        photo = product.photo
        productPrice = product.productPrice
        id = product.id
        article = product.article
        categoryId = product.categoryId
        isCheck = product.isCheck
        spots = product.spots
        order = product.order
        categoryName = product.categoryName
        isDiscountValue = product.isDiscountValue
        timerCheck = product.timerCheck
        endDate = product.endDate
        isWishCheck = product.isWishCheck
        promotionId = product.promotionId
        // This reads the getter, so a program-derived percentage is copied as a plain value.
        discountValue = product.discountValue
        averageReviews = product.averageReviews
        orderSort = product.orderSort
        storageLeftovers = product.storageLeftovers
        weight = product.weight
        programDiscount = product.programDiscount
        programId = product.programId
        useDiscountOnlyForProduct = product.useDiscountOnlyForProduct
        for (modifier in product.modifiers) {
            modifiers.add(ProductModifier(modifier))
        }
        for (modifier in product.groupModifiers) {
            groupModifiers.add(ProductGroupModifier(modifier))
        }
        for (variant in product.productVariants) {
            productVariants.add(Product(variant))
        }
    }

    /**
     * Double.MAX_VALUE is the default meaning no stock figure was set; any other value, including
     * 0, counts as known leftovers.
     */
    fun hasStorageLeftovers(): Boolean = !(storageLeftovers == Double.MAX_VALUE)

    /**
     * Sums price×amount over modifiers in all groups and over loose modifiers, so unselected ones
     * (amount 0) add nothing; e.g. a group modifier 50×2 plus a loose 30×1 gives 130.
     */
    private val modifiersPrice: Double
        get() {
            var sum = 0.0
            for (groupModifier in groupModifiers) {
                for (modifier in groupModifier.modifiers) {
                    sum += (modifier.price * modifier.amount)
                }
            }
            for (modifier in modifiers) {
                sum += (modifier.price * modifier.amount)
            }
            return sum
        }

    /**
     * Unit price with modifiers and no discount applied.
     */
    val oldPrice: Double
        get() {
            var price = productPrice 
            price += modifiersPrice
            return price
        }

    fun setPrice(price: Double) {
        productPrice = price
    }

    /**
     * With productPrice 200, modifiers 100 and discount 10%, the whole-order branch gives 300 − 30
     * = 270, while useDiscountOnlyForProduct gives 200 − 20 + 100 = 280.
     */
    val price: Double
        get() {
            var price = productPrice          
            val modifiersPrice = modifiersPrice
            return if (isDiscount()) {
                if (!useDiscountOnlyForProduct) price + modifiersPrice - discountValue / 100 * (price + modifiersPrice) else price - discountValue / 100 * price + modifiersPrice
            } else price + modifiersPrice
        }

    /**
     * Example: productPrice 100 for quantityForPrice 1000, amount 500, modifiers 20, no discount;
     * modifiersQuantityAsQuantity true gives 120×500/1000 = 60, false gives 100×500/1000 + 20 =
     * 70. A quantityForPrice of 0 produces an infinite or NaN result rather than an exception.
     */
    val priceForQuantity: Double
        get() {
            var price = productPrice          
            var priceModifiers = modifiersPrice
            if (isDiscount()) {
                price -= price * discountValue / 100
                if (!useDiscountOnlyForProduct) priceModifiers -= priceModifiers * discountValue / 100
            }
            return if (modifiersQuantityAsQuantity) {
                (price + priceModifiers) * amount / quantityForPrice
            } else {
                (price * amount / quantityForPrice) + priceModifiers
            }
        }

    /**
     * Scales the per-unit award requirement by the chosen amount, e.g. 3 awards × amount 2 = 6.
     */
    fun getNeedAwardsCountForQuantity(): Int {
        return needAwardsCount * amount
    }

    fun getNeedAwards(): Boolean {
        return needAwardsCount > 0
    }

    @Deprecated("Use id", ReplaceWith("id"))
    fun getIdProduct(): String {
        return id
    }

    fun setIdProduct(idProduct: String?) {
        id = idProduct!!
    }

    fun setDiscount(DiscountCheck: Boolean) {
        isDiscountValue = DiscountCheck
    }

    /**
     * Needs both the flag set by setDiscount and a positive discountValue; with no endDate the
     * discount is open-ended, otherwise TimeParser.getMillisecondsBetween(endDate) must be
     * non-negative.
     */
    fun isDiscount(): Boolean {
        if (!isDiscountValue || discountValue <= 0) return false
        return if (endDate == null) true else TimeParser.getMillisecondsBetween(endDate!!) >= 0
    }

    // With a loyalty program set, the discount is derived from the program discount
    var discountValue: Double = 0.0
        get() {
            // Converts the absolute programDiscount into a percentage of productPrice plus
            // modifiers: 30 off 200 + 100 gives 10%. Because modifiersPrice depends on selected
            // amounts, the percentage changes as modifiers change. A zero base price yields an
            // infinite percentage.
            if (programId.isNotEmpty() && programDiscount > 0) {
                val programwConPrice = productPrice + modifiersPrice
                val discount = programDiscount / programwConPrice * 100
                return discount
            }
            return field
        }

    /**
     * An unparsable string stores 0, which isDiscount treats as no discount.
     */
    fun setDiscountValue(DiscountValue: String) {
        discountValue = DiscountValue.toDoubleOrNull() ?: 0.0
    }

    /**
     * Returns false for gram-measured products when the app config blocks modifiers for weight
     * products. Otherwise true when there is any loose modifier, any variant, or visible groups,
     * meaning at least one group whose modifierId is absent from the configured hidden list (a
     * null list hides nothing) and at least one group whose hidden flag is false.
     */
    fun hasModifications(): Boolean {
        val constants = Constants.instance
        val hiddenGroups = constants.hiddenModifierGroups
        val hasVisibleGroups = if (groupModifiers.isEmpty()) false else groupModifiers.firstOrNull { hiddenGroups?.contains(it.modifierId) != true } != null && groupModifiers.firstOrNull { !it.hidden } != null
        return  if (measureUnit == MeasureUnit.GRAM && constants.app.blockModifiersForWeightProducts) false
                else !(modifiers.isEmpty() && !hasVisibleGroups && productVariants.isEmpty())
    }

    fun increaseQuantity() {
        // Example with minQuantity 100 and quantityStep 50: 0 → 100 → 150.
        amount = if (amount == 0) minQuantity else amount + quantityStep
    }

    fun decreaseQuantity() {
        // Drops straight to 0 once a step would go below minQuantity; with minQuantity 100 and
        // step 50: 150 → 100 → 0.
        amount = if (amount - quantityStep < minQuantity) 0 else amount - quantityStep
    }

    /**
     * Write order is the contract read back by the Parcel constructor; keep both in step.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(amount)
        dest.writeInt(quantityForPrice)
        dest.writeInt(quantityStep)
        dest.writeInt(minQuantity)
        dest.writeInt(measureUnit.ordinal)
        dest.writeByte((if (modifiersQuantityAsQuantity) 1 else 0).toByte())
        dest.writeStringList(description)
        dest.writeString(name)
        dest.writeString(photo)
        dest.writeDouble(productPrice)
        dest.writeString(id)
        dest.writeString(article ?: "-1")
        dest.writeString(categoryId)
        dest.writeByte((if (isCheck) 1 else 0).toByte())
        dest.writeInt(spots)
        dest.writeInt(order)
        dest.writeString(categoryName)
        dest.writeByte((if (isDiscountValue) 1 else 0).toByte())
        dest.writeByte((if (timerCheck) 1 else 0).toByte())
        dest.writeString(endDate)
        dest.writeByte((if (isWishCheck) 1 else 0).toByte())
        dest.writeInt(promotionId)
        dest.writeDouble(discountValue)
        dest.writeInt(orderSort)
        dest.writeDouble(storageLeftovers)
        dest.writeDouble(weight)
        dest.writeDouble(programDiscount)
        dest.writeString(programId)
        dest.writeByte((if (useDiscountOnlyForProduct) 1 else 0).toByte())
        // averageReviews is written with flags 0 regardless of the flags passed in.
        dest.writeParcelable(averageReviews, 0)
        dest.writeList(modifiers)
        dest.writeList(groupModifiers)
        dest.writeList(productVariants)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * Requires equal ids, otherwise throws IllegalArgumentException. First zeroes every
         * modifier amount on productToApply, so modifiers absent from productToClone end at 0.
         * Then copies amounts matched by group modifierId and modifier modifierId. productToApply
         * is mutated and returned; productToClone is left unchanged.
         */
        fun cloneModifiersCounts(productToClone: Product, productToApply: Product): Product {
            if (productToApply.id != productToClone.id)
                throw IllegalArgumentException()
            for (modifier in productToApply.groupModifiers) {
                for (m in modifier.modifiers)
                    m.amount = 0
            }
            for (modifier in productToApply.modifiers) {
                modifier.amount = 0
            }

            for (productGroupModifier in productToClone.groupModifiers) {
                for (modifier in productGroupModifier.modifiers) {
                    // Looks the group up again for each modifier; a group or modifier missing on
                    // the target is silently skipped.
                    val modToChange = productToApply.groupModifiers.find { it.modifierId == productGroupModifier.modifierId }?.modifiers?.find { it.modifierId == modifier.modifierId }
                    if (modToChange != null) {
                        modToChange.amount = modifier.amount
                    }
                }
            }
            for (modifier in productToClone.modifiers) {
                val modToChange = productToApply.modifiers.find { it.modifierId == modifier.modifierId}
                if (modToChange != null) {
                    modToChange.amount = modifier.amount
                }
            }

            return productToApply
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Product> = object : Parcelable.Creator<Product> {
            override fun createFromParcel(`in`: Parcel): Product {
                return Product(`in`)
            }

            override fun newArray(size: Int): Array<Product?> {
                return arrayOfNulls(size)
            }
        }
    }
}
