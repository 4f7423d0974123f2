/*
 * Bonus level with a name, sum, percent, and locked and current flags.
 */
package com.galmevio.shifu.data.entities

data class BonusLevel(
        val id: String,
        val name : String,
        val sum :Int,
        val percent:Int,
        val isLocked: Boolean,
        val isCurrent: Boolean
)
