package com.galmevio.shifu.data.net.api.firebaseAPI.responces

/**
 * Identifies one selectable language and its translation key.
 */
data class LanguageItem(
    val code: String,  // Код языка
    val key: String,   // Ключ перевода
    val name: String   // Отображаемое название
)
