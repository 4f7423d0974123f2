package com.galmevio.shifu.data.net.api.apiIThinkers.iThinkersInterface

import com.galmevio.shifu.data.net.api.apiIThinkers.pojo.IThinkersOrder
import com.galmevio.shifu.data.net.api.apiIThinkers.pojo.OrderForDriverServer
import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/** The app maker's relay server: e-mails, orders to Telegram/e-mail, orders to a drivers' server. */
interface IThinkersAPI {

    /**
     * Form-encoded, so subject, text and email go as form fields and not as a JSON body.
     */
    @FormUrlEncoded
    @POST("app/send_email.php")
    fun sendEmail(@Field("subject") subject: String,
                  @Field("text") text: String,
                  @Field("email") email: String): Single<ResponseBody>

    /** Relays an order (AppSettings.useServerForSendOrders). */
    @POST("app/send_order.php")
    fun sendOrder(@Body order: IThinkersOrder): Single<ResponseBody>

    /** Posts an order to the drivers' server at AppSettings.ordersServerUrl. */
    @POST
    fun sendOrderToDriverServer(@Url url: String, @Body order: OrderForDriverServer): Single<ResponseBody>

    companion object {
        private const val URL = "https://redirect.example/"

        // iThinkersUrl from the app settings wins when set, and URL is used only when it is null.
        // Retrofit rejects a base URL that does not end in a slash.
        fun createApi(): IThinkersAPI = RetrofitUtil.getBaseJsonRetrofit(Constants.instance.app.iThinkersUrl ?: URL).create(IThinkersAPI::class.java)
    }
}
