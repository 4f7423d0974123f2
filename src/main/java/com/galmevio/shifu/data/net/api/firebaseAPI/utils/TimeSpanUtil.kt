package com.galmevio.shifu.data.net.api.firebaseAPI.utils

import java.util.TimeZone
import java.util.concurrent.TimeUnit

object TimeSpanUtil {
    /**
     * Number of the current local day since 1970-01-01, used as a key for per-day data.
     */
    fun currentDayCount(): Long {
        val now = System.currentTimeMillis()
        // The zone offset is added so the count turns over at local midnight, not UTC.
        return TimeUnit.MILLISECONDS.toDays(now + TimeZone.getDefault().getOffset(now))
    }
}
