package com.galmevio.shifu.data.net.api.fastoperator.v1

import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.customer.Customer
import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.menu.Menu
import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.orders.Orders
import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.postorder.Address
import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.postorder.GetDepartmentResponse
import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.postorder.OrderSuccess
import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.streets.Streets
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.DeliveryTerminal
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko
import com.galmevio.shifu.domain.model.shifu.Product
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface IFastOperatorApi {

    @GET("GetMenu")
    fun getProductList(@Query("Brand") brand: String): Single<Menu>

    @GET("GetStreets")
    fun getStreets(@Query("CityCode") cityCode: String): Single<Streets>

    @GET("GetDepartment")
    fun getDepartment(@Query("Address") address: String): Single<GetDepartmentResponse>

    @GET("GetLoginExists")
    fun isCustomerExists(@Query("Login") login: String): Single<Boolean>

    @GET("GetCustomer")
    fun getCustomer(@Query("Login") login: String,
                    @Query("Phone") phone: String
    ): Single<Customer>

    /**
     * The customer is posted as one form field named XML, not as a request body.
     */
    @FormUrlEncoded
    @POST("EditCustomer")
    fun createCustomer(@Field("XML") xml: String): Single<Boolean>

    /**
     * The empty Phone, OrderCode, Brand, Rank1 and Rank2 parameters are always sent, and only
     * Login is filled in per call.
     */
    @GET("GetOrders?Phone=&OrderCode=&Brand=&Rank1=&Rank2=")
    fun getOrders(@Query("Login") login: String): Single<Orders>

    @FormUrlEncoded
    @POST("AddOrder")
    fun addOrder(@Field("Order") order: String,
                 @Field("OrderText") text: String
    ): Single<OrderSuccess>

    companion object {
        // Sends city, street and home with the country fixed to "Украина", and no ID.
        fun createAddress(address: PostOrderToIiko.Address, products: List<Product>): String {
            val city = address.city
            val street = address.street
            val home = address.home

            val convertProducts = convertProducts(products)
            return Address(
                city = city,
                street = street,
                home = home,
                country = "Украина",
                products = convertProducts
            ).toXml()
        }

        // Sends only the terminal id as ID, with no city, street or home.
        fun createAddress(deliveryTerminal: DeliveryTerminal, products: List<Product>): String {
            val convertProducts = convertProducts(products)
            return Address(
                ID = deliveryTerminal.id,
                products = convertProducts
            ).toXml()
        }

        // The amount is sent as its toString text.
        private fun convertProducts(products: List<Product>): List<Address.Product> {
            return products.map { Address.Product(ID = it.id, amount = it.amount.toString()) }
        }
    }
}
