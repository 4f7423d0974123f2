package com.galmevio.shifu.data.net.api.pandaAPI.interfaces

import com.galmevio.shifu.domain.model.panda.pojo.ResponsePostOrderToPanda
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The FrontPad API (new_order): product holds "product[i]" to product id, product_kol "product_kol[i]"
 * to its amount, secret is the FrontPad key (Constants.tokenAPI).
 */
interface IApiPanda {
    @FormUrlEncoded
    @POST("index.php?new_order")
    fun postOrderToPanda(@FieldMap product: Map<String, String>,
                         @FieldMap product_kol: Map<String, String>,
                         @Field("secret") secret: String,
                         @Field("name") name: String,
                         @Field("datetime") datetime: String,
                         @Field("pay") pay: String,
                         @Field("descr") descr: String,
                         @Field("phone") phone: String): Observable<ResponsePostOrderToPanda>
}
