/*
 * Builds a form-style order from PostOrderData and sends it through IApiPanda, using a token taken
 * from the inherited constants stream. createOrder turns the product list into indexed keys and
 * formats the phone and time. postOrder builds the order, reads the token, calls the API and maps
 * the reply into a PostOrderResponse. createOrderForReserveServer wraps the same built order in a
 * Single without sending it.
 */
package com.galmevio.shifu.data.repository.impl

import com.galmevio.shifu.data.net.api.pandaAPI.impl.PostOrderToPanda
import com.galmevio.shifu.data.net.api.pandaAPI.interfaces.IApiPanda
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.PostOrderResponse
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.TimeParser

import io.reactivex.Single

open class FrontPadDataRepository : FirebaseDataRepository() {

    /**
     * Flat request fields for the API; pay is "1" unless a caller passes another value.
     */
    data class FrontPadOrderData(
            val phone: String,
            val name: String,
            val time: String,
            val comment: String,
            val pay: String = "1",
            val products: Map<String, String>,
            val productsKol: Map<String, String>)

    private val pandaApi: IApiPanda = PostOrderToPanda()

    override fun postOrder(postOrderData: PostOrderData): Single<PostOrderResponse> {
        val data = createOrder(postOrderData)

        /**
         * Only the first constants emission supplies the token; if the stream completes without
         * one, firstOrError signals an error and no request is made.
         */
        return constants
                .firstOrError()
                .map { it.tokenAPI }
                .flatMap { token ->
                    pandaApi.postOrderToPanda(data.products, data.productsKol, token, data.name, data.time, data.pay, data.comment, data.phone)
                            .firstOrError()
                            .map { PostOrderResponse(it.result == "success", it.orderId.toString(), postOrderData.money, postOrderData) }
                }
    }

    override fun createOrderForReserveServer(postOrderData: PostOrderData): Single<Any> {
        return Single.just(createOrder(postOrderData))
    }

    protected open fun createOrder(postOrderData: PostOrderData): FrontPadOrderData {
        // The !! on phone and on firstName below throw NullPointerException for a missing value,
        // so postOrder fails before any request.
        val phone = "+" + TextHelper.formatPhoneNumber(postOrderData.user.phone!!)

        // The chosen date and time plus ":00" seconds, e.g. "2024-05-01 18:30:00".
        val customDate = TimeParser.getDateWithDays(postOrderData.date) + ":00"
        // Matching indices pair each id with its amount; e.g. ids "a","b" with amounts 2,1 give
        // product[0]=a, product[1]=b and product_kol[0]=2, product_kol[1]=1.
        val prod = postOrderData.products.mapIndexed { index, product -> "product[$index]" to product.id }.toMap()
        val prodKol = postOrderData.products.mapIndexed { index, product -> "product_kol[$index]" to product.amount.toString() }.toMap()
        val name: String = postOrderData.user.firstName!!
        // A null comment is sent as an empty string.
        val comment = postOrderData.comment ?: ""
        return FrontPadOrderData(phone, name, customDate, comment, products = prod, productsKol = prodKol)
    }
}
