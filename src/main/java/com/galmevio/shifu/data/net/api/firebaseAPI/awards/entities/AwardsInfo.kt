/*
 * Award settings where every field has a default, which gives Kotlin a no-argument constructor.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.awards.entities

data class AwardsInfo (
    val startDate: Long = 0,
    val availableAwards: List<AwardInfo> = listOf(),
    val productsPrices: Map<String, Int> = mapOf()
)
