package com.galmevio.shifu.extensions

import java.util.Date

/**
 * Member extensions: callable after importing NumberExtensions.toDate or inside
 * with(NumberExtensions).
 */
object NumberExtensions {
    /** Milliseconds since the epoch as a Date. */
    fun Long.toDate(): Date = Date(this)
}
