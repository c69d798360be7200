/*
 * Turns instants and calendar dates into English or Urdu text in the Asia/Karachi zone, and finds
 * the next daily cutoff there. Both formatters index day and month name tables by zero-based
 * positions. nextCutoff builds Cutoff values in the same zone, so their clock time reads in
 * Karachi local time.
 */
package com.ixnevel.merchant.core.time

import com.ixnevel.merchant.core.locale.AppLanguage
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Formats dates in Asia/Karachi and computes the next cutoff.
 *
 * The host passes the cutoff time in, as a local time in Asia/Karachi.
 */
object KarachiTime {
    val zone: ZoneId = ZoneId.of("Asia/Karachi")

    fun dateTime(at: Instant, language: AppLanguage): String {
        val zoned = at.atZone(zone)
        val time = zoned.toLocalTime().clock()
        return when (language) {
            // dayOfWeek.ordinal is 0 for Monday, so the day tables must start at Monday;
            // monthValue runs 1 to 12, hence the minus one for the month tables.
            AppLanguage.ENGLISH -> "${EN_DAY[zoned.dayOfWeek.ordinal]} ${zoned.dayOfMonth} ${EN_MON[zoned.monthValue - 1]} ${zoned.year}, $time"
            // Isolate the LTR time so it does not end up inside the RTL run's bidi embedding.
            AppLanguage.URDU    -> "${zoned.dayOfMonth} ${UR_MON[zoned.monthValue - 1]} ${zoned.year}\u060C \u2066$time\u2069"
        }
    }

    fun date(day: LocalDate, language: AppLanguage): String = when (language) {
        AppLanguage.ENGLISH -> "${EN_DAY[day.dayOfWeek.ordinal]} ${day.dayOfMonth} ${EN_MON[day.monthValue - 1]}"
        AppLanguage.URDU    -> "${UR_DAY[day.dayOfWeek.ordinal]} ${day.dayOfMonth} ${UR_MON[day.monthValue - 1]}"
    }

    /**
     * Expects an ISO yyyy-MM-dd string; LocalDate.parse throws DateTimeParseException on any other
     * shape.
     */
    fun date(iso: String, language: AppLanguage): String = date(LocalDate.parse(iso), language)

    /** The next cutoff after [now]: today's if it has not passed, else tomorrow's. */
    fun nextCutoff(now: Instant, cutoffLocalTime: LocalTime): Cutoff {
        val today = now.atZone(zone).toLocalDate()
        val todays = ZonedDateTime.of(today, cutoffLocalTime, zone)
        // isBefore is strict, so a now exactly at the cutoff counts as passed and rolls over to
        // tomorrow's cutoff with today false.
        return if (now.isBefore(todays.toInstant())) {
            Cutoff(todays, today = true)
        } else {
            Cutoff(ZonedDateTime.of(today.plusDays(1), cutoffLocalTime, zone), today = false)
        }
    }
}

// Day tables start at Monday (DayOfWeek.ordinal 0); month tables at January.
private val EN_DAY = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")
private val EN_MON = listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
private val UR_DAY = listOf("پیر", "منگل", "بدھ", "جمعرات", "جمعہ", "ہفتہ", "اتوار")
private val UR_MON = listOf("جنوری", "فروری", "مارچ", "اپریل", "مئی", "جون", "جولائی", "اگست", "ستمبر", "اکتوبر", "نومبر", "دسمبر")

/** The 24-hour clock "HH:mm", each part two digits, as LockText.karachiClock writes it. */
fun LocalTime.clock(): String = hour.toString().padStart(2, '0') + ":" + minute.toString().padStart(2, '0')
