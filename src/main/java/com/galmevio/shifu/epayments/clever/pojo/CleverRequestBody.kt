package com.galmevio.shifu.epayments.clever.pojo

import com.galmevio.shifu.data.utils.Md5Util
import java.net.URLEncoder

data class CleverRequestBody(

        val merchantLogin: String,
        val merchantPass: String,
        val requestCurrCode: String = "000",
        val requestSum: Int,
        val nIvId: String,
        val description: String,
        val isTest: Int = 0
) {

    /**
     * The description is URL encoded in the query string, so an ampersand or equals sign in it
     * does not change the parameters; the signature uses the raw value.
     */
    fun createRequestParams() =
            "MerchantLogin=$merchantLogin" +
                    "&nivid=$nIvId" +
                    "&istest=$isTest" +
                    "&RequestSum=$requestSum" +
                    "&RequestCurrCode=$requestCurrCode" +
                    "&Desc=${URLEncoder.encode(description, "UTF-8")}" +
                    "&SignatureValue=${createSignature()}"

    /**
     * The MD5 covers the same values as the query plus the password, in a fixed colon-joined
     * order; reordering fields breaks the signature.
     */
    private fun createSignature() =
            Md5Util.md5(
                    "$merchantLogin:$nIvId:$isTest:$requestSum:$requestCurrCode:$description:$merchantPass"
            )

}
