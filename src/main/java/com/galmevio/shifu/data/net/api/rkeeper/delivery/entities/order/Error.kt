/*
 * Carries an error reply's code, text and details, all as strings.
 */
package com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.order

data class Error(
    val code: String,
    val text: String,
    val details: String
)
