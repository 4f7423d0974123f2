/*
 * Holds a request body with a required amount; every other field is optional and defaults to null,
 * except webHookUrl, which has a fixed default.
 */
package com.galmevio.shifu.epayments.monobank.entities

data class MonobankBody(
    val amount: Int,
    val ccy: Int? = null,
    val merchantPaymInfo: MerchantPaymInfo? = null,
    val paymentType: String? = null,
    val qrId: String? = null,
    val redirectUrl: String? = null,      // url after pay
    val validity: Int? = null,
    val webHookUrl: String = "https://payments.example/pay-api/monobank.php"
)
