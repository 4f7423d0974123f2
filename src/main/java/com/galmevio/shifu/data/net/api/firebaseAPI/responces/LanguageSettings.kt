package com.galmevio.shifu.data.net.api.firebaseAPI.responces

/**
 * Defaults describe a disabled system with no languages.
 */
data class LanguageSettings(
    val active: Boolean = false,           // Включена ли система языков
    val languages: List<LanguageItem> = emptyList()  // Список доступных языков
)
