/*
 * Mutable order record whose fields are assigned one at a time; as a plain class, its equality is
 * by reference, not by field values.
 */
package com.galmevio.shifu.domain.model.shifu

import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.Address
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.DeliveryId
import com.galmevio.shifu.view.utils.constants.PaymentMethods

class PostOrderData{
    var address: Address? = null
    var bonuses: Double = 0.0
    var brandId: String? = null
    var city: String? = null
    var comment: String? = null
    var conditionsIds: List<String>? = null
    var date: Long = 0
    var delivery: Double = 0.0
    var deliveryId: DeliveryId? = null
    var discountAmount: Double = 0.0
    var discountPercent: String? = null
    var isDelivery = false
    var marketingSource: String? = null
    var money: Double = 0.0
    /**
     * payMethod, products and user are lateinit, so reading any of them before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var payMethod: PaymentMethods
    var payState: Boolean = false
    lateinit var products: List<Product>
    var promo: String? = null
    var qtyPerson: Int = 0
    lateinit var user: User
    /**
     * Unless overwritten, an order defaults to currency UAH, callToClient true and fiscal method
     * cash.
     */
    var currency: String = "UAH"
    var callToClient: Boolean = true
    var fiscalMethod: String = "cash"
}
