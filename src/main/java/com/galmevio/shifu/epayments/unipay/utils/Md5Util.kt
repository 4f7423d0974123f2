/*
 * Joins the secret key and each top-level value of the request's JSON with "|", then hashes that
 * string with the data utils md5 helper.
 */
package com.galmevio.shifu.epayments.unipay.utils

import com.google.gson.Gson
import org.json.JSONObject

object Md5Util {

    fun md5(request: Any, secretKey: String): String {
        val json = JSONObject(Gson().toJson(request))
        var sb = secretKey
        for (key in json.keys()) {
            sb += "|" + json[key]
        }
        return com.galmevio.shifu.data.utils.Md5Util.md5(sb)
    }
}
