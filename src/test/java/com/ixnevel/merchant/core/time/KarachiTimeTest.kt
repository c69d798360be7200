/*
 * KarachiTime: the next cut-off in Asia/Karachi (today's until it passes, then tomorrow's) and
 * the day and month names in English and Urdu.
 */
package com.ixnevel.merchant.core.time

import com.ixnevel.merchant.core.locale.AppLanguage
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class KarachiTimeTest {
    private val cutoff = LocalTime.of(15, 0)

    @Test
    fun cutoffIsTodayUntilItPasses() {
        // 09:59 UTC is 14:59 in Karachi (UTC+5).
        val before = KarachiTime.nextCutoff(Instant.parse("2026-03-02T09:59:00Z"), cutoff)
        assertTrue(before.today)
        assertEquals("15:00", before.time)
        assertEquals(LocalDate.of(2026, 3, 2), before.at.toLocalDate())
        // Exactly at the cut-off counts as passed.
        val at = KarachiTime.nextCutoff(Instant.parse("2026-03-02T10:00:00Z"), cutoff)
        assertFalse(at.today)
        assertEquals(LocalDate.of(2026, 3, 3), at.at.toLocalDate())
        // 20:00 UTC is already 01:00 the next day in Karachi, so that day's cut-off is still ahead.
        val late = KarachiTime.nextCutoff(Instant.parse("2026-03-02T20:00:00Z"), cutoff)
        assertTrue(late.today)
        assertEquals(LocalDate.of(2026, 3, 3), late.at.toLocalDate())
    }

    @Test
    fun namesDaysAndMonthsInBothLanguages() {
        assertEquals("Mon 2 Mar", KarachiTime.date("2026-03-02", AppLanguage.ENGLISH))
        assertEquals("Sun 1 Mar", KarachiTime.date(LocalDate.of(2026, 3, 1), AppLanguage.ENGLISH))
        assertEquals("پیر 2 مارچ", KarachiTime.date("2026-03-02", AppLanguage.URDU))
        assertEquals("اتوار 1 مارچ", KarachiTime.date("2026-03-01", AppLanguage.URDU))
        val at = Instant.parse("2026-12-31T19:30:00Z")
        assertEquals("Fri 1 Jan 2027, 00:30", KarachiTime.dateTime(at, AppLanguage.ENGLISH))
        assertEquals("1 جنوری 2027\u060C \u206600:30\u2069", KarachiTime.dateTime(at, AppLanguage.URDU))
    }
}
