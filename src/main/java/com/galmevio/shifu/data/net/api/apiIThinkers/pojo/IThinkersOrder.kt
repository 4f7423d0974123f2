/*
 * Holds an order record whose annotated fields Gson maps to snake_case JSON keys, joining the
 * order's status, Telegram message and TelegramSettings with an email.
 */
package com.galmevio.shifu.data.net.api.apiIThinkers.pojo

import com.google.gson.annotations.SerializedName
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.TelegramSettings

data class IThinkersOrder(@SerializedName(value = "order_id") val orderId: String,
                               val app: String,
                               @SerializedName(value = "order_status") val orderStatus: String,
                               @SerializedName(value = "telegram_message") val telegramMessage: String,
                               @SerializedName(value = "telegram_data") val telegramData: TelegramSettings,
                               val email: String,
                               val order: Any
)
