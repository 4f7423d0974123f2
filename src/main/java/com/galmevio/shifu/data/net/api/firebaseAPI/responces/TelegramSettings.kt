package com.galmevio.shifu.data.net.api.firebaseAPI.responces

/**
 * Telegram chat id and bot token that orders and reservations are sent to.
 */
class TelegramSettings {
    /**
     * Both stay null when the settings omit them.
     */
    var id: String? = null
    var token: String? = null
}
