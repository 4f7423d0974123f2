package com.galmevio.shifu.epayments.clever.pojo

import com.galmevio.shifu.data.utils.Md5Util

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
     * Values go into the query string without URL encoding, so an ampersand or equals sign in the
     * description changes the parameters.
     */
    fun createRequestParams() =
            "MerchantLogin=$merchantLogin" +
                    "&nivid=$nIvId" +
                    "&istest=$isTest" +
                    "&RequestSum=$requestSum" +
                    "&RequestCurrCode=$requestCurrCode" +
                    "&Desc=$description" +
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
