/*
 * Unit checks of TimeParser's pure helpers: splitting a millisecond span, the signed span to a
 * date-time string (null gives 0), and rewriting dd.MM.yyyy as yyyy-MM-dd.
 */
package com.galmevio.shifu.view.utils

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date

/** The promotion timer and the discount end date rest on these rules. */
class TimeParserTest {

    @Test
    fun timerSplitsIntoDaysHoursMinutesSeconds() {
        // 1 day 2 h 3 min 4 s: 26 h plus 3 min is 1,563 min, or 93,780,000 ms, and adding 4,000
        // gives 93,784,000.
        val ms = ((1L * 24 + 2) * 60 + 3) * 60_000 + 4_000
        assertArrayEquals(longArrayOf(1, 2, 3, 4), TimeParser.getTimeBetweenCurrentForTimer(ms))
    }

    @Test
    fun discountEndDateIsAheadOrPast() {
        val format = SimpleDateFormat("yyyy-MM-d HH:mm:ss")
        assertTrue(TimeParser.getMillisecondsBetween(format.format(Date(System.currentTimeMillis() + 3_600_000))) > 0)
        assertTrue(TimeParser.getMillisecondsBetween("2020-01-1 10:00:00") < 0)
        assertEquals(0L, TimeParser.getMillisecondsBetween(null))
    }

    @Test
    fun birthdayIsConvertedForTheServer() {
        assertEquals("2024-03-05", TimeParser.parseDateFormat("05.03.2024"))
        assertEquals(null, TimeParser.parseDateFormat("5 March"))
    }
}
