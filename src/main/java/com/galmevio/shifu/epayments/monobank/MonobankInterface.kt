/*
 * Retrofit declaration of the two invoice endpoints, resolved against the base URL set in
 * Monobank. Both send the merchant token in the X-Token header and return one response as a
 * Single. Invoice creation posts the body through the Gson converter, and the status call passes
 * the invoice id as a query parameter.
 */
package com.galmevio.shifu.epayments.monobank

import com.galmevio.shifu.epayments.monobank.entities.CheckStatusResponse
import com.galmevio.shifu.epayments.monobank.entities.CreateInvoiceResponse
import com.galmevio.shifu.epayments.monobank.entities.MonobankBody
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface MonobankInterface {

    @POST("merchant/invoice/create")
    fun createInvoice(
            @Header("X-Token") token: String,
            @Body monobankBody: MonobankBody
    ): Single<CreateInvoiceResponse>

    @GET("merchant/invoice/status")
    fun checkStatus(
            @Header("X-Token") token: String,
            @Query("invoiceId") invoiceId: String
    ): Single<CheckStatusResponse>

}
