package com.galmevio.shifu.data.net.api.firebaseAPI.responces

/**
 * Both default to "00:00", so a missing period starts and ends at midnight.
 */
data class WorkingPeriods(
    val begin: String = "00:00",
    val end: String = "00:00",
)
