/*
 * Turns replies of the form status, errors and data into the type Retrofit asked for. A status
 * other than the success value becomes a RuntimeException built from the first error. On success,
 * the data member is written back to JSON and passed to a stock Gson converter with the same Gson,
 * type, annotations and Retrofit.
 */
package com.galmevio.shifu.data.net.api.rkeeper.delivery.converter

import com.google.gson.Gson
import com.google.gson.JsonElement
import java.lang.reflect.Type
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RKeeperDeliveryResponseConverter<R>(private val gson: Gson, private val type: Type,
                                          private val annotations: Array<Annotation>, private val retrofit: Retrofit)
    : Converter<ResponseBody, R> where R : Any {
    // Unwraps the "data" payload of a successful response, otherwise throws with the first reported error.
    override fun convert(value: ResponseBody): R {
        // string() consumes the body, which is why the data part is wrapped in a fresh body below.
        val jsonObject = gson.fromJson(value.string(), JsonElement::class.java)
        val status = jsonObject.asJsonObject.get(ARG_STATUS).asString
        if (status != STATUS_SUCCESS) {
            val error = jsonObject.asJsonObject.getAsJsonArray(ARG_ERRORS)
            // Only the first error is reported, and an empty errors array makes first() throw
            // NoSuchElementException.
            val firstError = error.first()
            val errorCode = firstError.asJsonObject.get(ARG_CODE).asString
            val errorInfo = firstError.asJsonObject.get(ARG_DETAILS).asString
            // For example, code 404 with details Not found gives the message 404 Not found.
            throw RuntimeException("$errorCode $errorInfo")
        } else {
            val data = jsonObject.asJsonObject.get(ARG_DATA)
            val d = gson.toJson(data)
            val gsonConverterFactory = GsonConverterFactory.create(gson)
            val responseBodyConverter = gsonConverterFactory.responseBodyConverter(type, annotations, retrofit)!!
            @Suppress("UNCHECKED_CAST")
            return responseBodyConverter.convert(d.toResponseBody(value.contentType())) as R
        }
    }

    companion object {
        private const val ARG_STATUS = "status"

        private const val ARG_ERRORS = "errors"
        private const val ARG_CODE = "code"
        private const val ARG_DETAILS = "details"

        private const val ARG_DATA = "data"
        /**
         * The status is compared case-sensitively, so ok or OK counts as a failure.
         */
        private const val STATUS_SUCCESS = "Ok"
    }
}
