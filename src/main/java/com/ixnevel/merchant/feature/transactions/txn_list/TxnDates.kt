/*
 * Maps a transaction filter to a start and end day relative to a given today, and converts ISO
 * instants to Karachi calendar days. Every window ends on today and reaches back n−1 days, so an
 * n-day window includes today.
 */
package com.ixnevel.merchant.feature.transactions.txn_list

import com.ixnevel.merchant.core.net.gen.PaymentsListPaymentsDatePreset
import com.ixnevel.merchant.core.time.KarachiTime

import java.time.Instant
import java.time.LocalDate

/**
 * The filter→date-range map.
 */
internal object TxnDates {

    /**
     * For example, WEEK gives today minus 6 through today, which is seven days counting both ends.
     */
    fun range(f: TxnFilter, today: LocalDate): Pair<LocalDate, LocalDate> = when (f.period) {
        TxnPeriod.TODAY -> today to today
        TxnPeriod.WEEK -> today.minusDays(WEEK_DAYS) to today
        TxnPeriod.MONTH -> today.minusDays(MONTH_DAYS) to today
        // A preset wins over from and to; LocalDate.parse throws on a malformed from or to string.
        TxnPeriod.CUSTOM -> when {
            // A date preset: derive the window from today.
            f.preset != null -> back(f.preset, today) to today
            // A custom window the user selected; a missing `to` ends today.
            f.from != null -> LocalDate.parse(f.from) to (f.to?.let(LocalDate::parse) ?: today)
            // Neither is set: fall back to a 30-day window.
            else -> today.minusDays(MONTH_DAYS) to today
        }
    }

    /**
     * Returns only the start day; the range method pairs it with today as the end.
     */
    fun back(preset: PaymentsListPaymentsDatePreset, today: LocalDate): LocalDate = when (preset) {
        PaymentsListPaymentsDatePreset.Last7 -> today.minusDays(WEEK_DAYS)
        PaymentsListPaymentsDatePreset.Last30 -> today.minusDays(MONTH_DAYS)
        PaymentsListPaymentsDatePreset.Last90 -> today.minusDays(LAST_90)
        // Unknown gives a one-day window that starts and ends on today.
        PaymentsListPaymentsDatePreset.Unknown -> today
    }

    /** The Karachi-calendar day an ISO instant falls on. */
    fun dayOf(iso: String): LocalDate =
        Instant.parse(iso).atZone(KarachiTime.zone).toLocalDate()

    const val WEEK_DAYS = 6L   // "last 7 days" counts today
    const val MONTH_DAYS = 29L // "last 30 days" counts today

    /**
     * Last90 reaches back 89 days, so the window covers 90 days including today.
     */
    const val LAST_90 = 89L
    const val LAST_7 = 6L
    const val LAST_30 = 29L
}
