/*
 * Turns an ISO instant into a day relative to now, plus its Karachi clock time and date, and picks
 * the string resource that shows it. momentOf does the date arithmetic outside composition, and
 * momentText only formats the Moment it produces.
 */
package com.ixnevel.merchant.feature.accept.accept2kit

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.ui.components.ltr
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/** The day of [at] relative to [now], with its Karachi clock time and date. */
fun momentOf(now: Instant, at: String, language: AppLanguage): Moment {
    // Both instants are compared as Karachi calendar dates. So 23:30 and 00:30 the next day count
    // as one day apart, even though they are an hour apart.
    val then = Instant.parse(at).atZone(KarachiTime.zone).toLocalDate()
    val today = now.atZone(KarachiTime.zone).toLocalDate()
    // Example: with today on 10 March and then on 12 March, the difference is 2, which gives
    // Other.
    val day = when (ChronoUnit.DAYS.between(today, then)) {
        0L -> Day.Today
        1L -> Day.Tomorrow
        -1L -> Day.Yesterday
        else -> Day.Other
    }
    return Moment(day, LockText.karachiClock(at), KarachiTime.date(then, language))
}

/** Formats [m] with the string resource that matches its day. */
@Composable
fun momentText(m: Moment, today: Int, tomorrow: Int, yesterday: Int, other: Int): String =
    when (m.day) {
        Day.Today -> stringResource(today, m.clock.ltr())
        Day.Tomorrow -> stringResource(tomorrow, m.clock.ltr())
        Day.Yesterday -> stringResource(yesterday, m.clock.ltr())
        // Only other days show the date, placed before the clock; both are passed through ltr.
        Day.Other -> stringResource(other, m.date.ltr(), m.clock.ltr())
    }
