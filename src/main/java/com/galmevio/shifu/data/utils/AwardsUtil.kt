package com.galmevio.shifu.data.utils

import com.galmevio.shifu.data.net.api.firebaseAPI.awards.entities.AwardsInfo
import com.galmevio.shifu.data.net.api.firebaseAPI.awards.entities.UserAwardInfo
import com.galmevio.shifu.data.net.api.firebaseAPI.awards.entities.UserAwardsInfo
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.view.adapter.expandablesMyOrders.models.MyOrdersParentModel
import com.galmevio.shifu.view.utils.constants.Constants

/**
 * Medals ("awards") earned from the order history, and whether the balance pays for a product.
 */
class AwardsUtil {
    companion object {
        /** An award of this type gives a medal for each order whose price is at least its info. */
        const val TYPE_ORDER_SUM = "orderSum"
        /** An award of this type gives a medal for every info orders. */
        const val TYPE_ORDERS_COUNT = "ordersCount"

        /**
         * Counts the medals of each available award from the orders made since awards.startDate;
         * orders up to an award's lastUsedOrderDate were counted before. The balance is every medal
         * earned less the medals paid for award products (awards.productsPrices) in those orders.
         */
        fun calculateAwards(awards: AwardsInfo, userAwards: UserAwardsInfo, orders: List<MyOrdersParentModel>): UserAwardsInfo {
            // Orders before startDate count neither for medals nor for spending; the ascending
            // date order makes the last used order the latest.
            val history = orders.filter { it.date >= awards.startDate }.sortedBy { it.date }
            val counts = awards.availableAwards.map { award ->
                val old = userAwards.counts.firstOrNull { it.id == award.id } ?: UserAwardInfo(award.id, award.type)
                // Strictly after, so the order at lastUsedOrderDate is never counted twice.
                val newOrders = history.filter { it.date > old.lastUsedOrderDate }
                // Unreadable, zero or negative info earns nothing.
                val value = award.info.toDoubleOrNull() ?: 0.0
                val (earned, used) = when {
                    value <= 0 -> 0 to emptyList()
                    // Every new order is marked used, even those below the sum, so none is checked
                    // again.
                    award.type == TYPE_ORDER_SUM -> newOrders.count { it.price >= value } to newOrders
                    // coerceAtLeast(1) keeps info such as 0.5 from dividing by zero. Every 3 with
                    // 7 new orders: 2 medals, the first 6 used, the 7th waits for the next call.
                    award.type == TYPE_ORDERS_COUNT -> value.toInt().coerceAtLeast(1).let { every ->
                        newOrders.size / every to newOrders.take(newOrders.size / every * every)
                    }
                    else -> 0 to emptyList()
                }
                // With no used order the old date is kept.
                UserAwardInfo(award.id, award.type, old.count + earned, used.lastOrNull()?.date ?: old.lastUsedOrderDate)
            }
            // Spending covers the whole history since startDate; products missing from
            // productsPrices cost nothing.
            val spent = history.sumOf { order ->
                order.productList.orEmpty().sumOf { (awards.productsPrices[it.id] ?: 0) * it.amount }
            }
            return UserAwardsInfo(maxOf(counts.sumOf { it.count } - spent, 0), ArrayList(counts))
        }

        /**
         * True when the balance pays for the award products in the basket plus one more step of
         * this product.
         */
        fun canBuyTheProduct(product: Product, constants: Constants, basket: BasketUseCase): Boolean {
            val inBasket = basket.productList.sumOf { it.getNeedAwardsCountForQuantity() }
            val balance = constants.userAwardsInfo?.balance ?: 0
            // E.g. the basket needs 3, the product needs 2 with step 1, the balance is 5: 3 + 2 <=
            // 5, so true.
            return inBasket + product.needAwardsCount * product.quantityStep <= balance
        }
    }
}
