/*
 * Immutable value holding four nullable strings; equality compares all four by value.
 */
package com.galmevio.shifu.domain.model.poster

data class WriteToUs (
    val email: String?,
    val versionApp: String?,
    val versionName: String?,
    val userInfo: String?
)
