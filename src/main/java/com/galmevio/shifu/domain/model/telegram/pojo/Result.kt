package com.galmevio.shifu.domain.model.telegram.pojo

/**
 * Reply of the Telegram Bot API sendMessage (also read for Poster's changeClientBonus).
 */
data class Result(val ok: Boolean, val result: Any?)
