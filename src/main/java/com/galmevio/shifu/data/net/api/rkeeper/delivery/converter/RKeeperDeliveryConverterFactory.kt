/*
 * Retrofit converter factory for the r_keeper delivery API that uses one configured Gson for both
 * directions. The stock GsonConverterFactory serializes requests with it, and every response,
 * whatever its declared type, goes through RKeeperDeliveryResponseConverter. The constructor is
 * private, so create is the only way to build the factory, and the date format and enum adapters
 * are always registered.
 */
package com.galmevio.shifu.data.net.api.rkeeper.delivery.converter

import com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.client.ContactType
import com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.order.OrderType
import com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.order.PayType
import com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.order.ProductType
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Bodies go out as Gson JSON with the enums as the API's codes; replies are unwrapped from their
 * status/errors/data envelope by RKeeperDeliveryResponseConverter.
 */
class RKeeperDeliveryConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    /**
     * Returns a converter for any type, never null. Retrofit therefore never consults factories
     * added after this one for responses, which makes the order in the Retrofit builder matter.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
            RKeeperDeliveryResponseConverter<Any>(gson, type, annotations, retrofit)

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>,
                                      methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? =
            GsonConverterFactory.create(gson).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)

    companion object {
        // Dates use a local date-time pattern with no zone and no milliseconds. ContactType
        // registers two adapters, while OrderType, PayType and ProductType register one each.
        fun create(): Converter.Factory = RKeeperDeliveryConverterFactory(GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .registerTypeAdapter(ContactType::class.java, ContactType.JSON_SERIALIZER)
                .registerTypeAdapter(ContactType::class.java, ContactType.JSON_DESERIALIZER)
                .registerTypeAdapter(OrderType::class.java, OrderType.JSON_SERIALIZER)
                .registerTypeAdapter(PayType::class.java, PayType.JSON_SERIALIZER)
                .registerTypeAdapter(ProductType::class.java, ProductType.JSON_SERIALIZER)
                .create())
    }
}
