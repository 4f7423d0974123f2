/*
 * Carries a starting balance, an optional untyped rank name and a ratio.
 */
package com.galmevio.shifu.data.net.api.apiPlazius.responses

data class BonusInformationResponse(
    val startBalance: Double,
    val rankName: Any? = null,
    val ratio: Double
)
