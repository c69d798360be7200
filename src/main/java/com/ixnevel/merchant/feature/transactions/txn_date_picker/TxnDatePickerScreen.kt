/*
 * Renders a transaction date-range picker from a TxnDatesBoard snapshot and reports every tap
 * upward as a TxnDatesEvent, keeping no selection state of its own. Ap1Page receives the loadable
 * state plus back, retry and sign-in handlers, and hands the board b to both the content and the
 * Apply button. The content stacks preset rows, a month heading, a Monday-first day grid and two
 * summary lines. Preset rows, calendar and summary all read ranges through b.rangeOf, so their
 * highlights and captions agree. Dates are formatted with KarachiTime.date in the app language and
 * wrapped with ltr.
 */
package com.ixnevel.merchant.feature.transactions.txn_date_picker

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Page
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Primary
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

import java.time.LocalDate

/**
 * Pick a transaction date range. Quick presets (Last 7 / 30 / 90
 * days, or Custom) with a month calendar for picking single days.
 */
@Composable
fun TxnDatePickerScreen(
    state: Loadable<TxnDatesBoard>,
    onEvent: (TxnDatesEvent) -> Unit,
) {
    // Read once and passed to each Option so preset captions use the same language as the summary
    // line below.
    val lang = appLanguage()
    Ap1Page(
        title = stringResource(R.string.transactions_txn_date_picker_title),
        onBack = { onEvent(TxnDatesEvent.Back) },
        loaded = state,
        onRetry = { onEvent(TxnDatesEvent.Retry) },
        onSignIn = { onEvent(TxnDatesEvent.SignIn) },
        footer = { b ->
            Ap1Primary(
                text = stringResource(R.string.transactions_txn_date_picker_apply),
                onClick = { onEvent(TxnDatesEvent.Apply) },
                enabled = b.canApply,
            )
        },
    ) { b ->
        DateChoice.entries.forEach { c -> Option(c, b, lang) { onEvent(TxnDatesEvent.Choose(c)) } }
        // The heading and the Calendar both derive from b.monthStart, so the title always names
        // the month the grid shows.
        Text(
            monthTitle(b.monthStart),
            Modifier.fillMaxWidth().padding(top = 4.dp),
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center,
        )
        // The calendar only reports the tapped date as a Day event; any change to the range comes
        // back through a new board.
        Calendar(b) { day -> onEvent(TxnDatesEvent.Day(day)) }
        // The selected range, each date wrapped left-to-right.
        val range = b.rangeOf(b.choice)
        // Uses the range of the current choice, the same value the calendar highlights, so the
        // text matches the shaded cells.
        Text(
            text = if (range != null) {
                stringResource(
                    R.string.transactions_txn_date_picker_range,
                    ltr(KarachiTime.date(range.first, lang)),
                    ltr(KarachiTime.date(range.second, lang)),
                )
            } else {
                // A null range means the current choice has no dates yet, so a prompt replaces the
                // from-to text.
                stringResource(R.string.transactions_txn_date_picker_pick)
            },
            fontSize = 13.sp,
            color = IxnevelTheme.colors.muted,
        )
        // The count appears twice: the first picks the plural form and the second fills the
        // placeholder, so 1 gives the singular wording and 12 the plural one.
        Text(
            text = pluralStringResource(
                R.plurals.transactions_txn_date_picker_matching,
                b.matching,
                b.matching,
            ),
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            color = IxnevelTheme.colors.muted,
        )
    }
}

/** "`Month` `Year`" header, localized month name and left-to-right year. */
@Composable
private fun monthTitle(first: LocalDate): String {
    // This array must hold twelve names in calendar order, because it is indexed by month number.
    val months = stringArrayResource(R.array.transactions_txn_date_picker_months)
    // monthValue runs from 1 to 12, so March (3) reads index 2.
    val month = months[first.monthValue - 1]
    // Wrapped left-to-right so the year's digits keep their order inside right-to-left text.
    val year = ltr(first.year.toString())
    return stringResource(R.string.transactions_txn_date_picker_month, month, year)
}

/** One selectable preset row. */
@Composable
private fun Option(c: DateChoice, b: TxnDatesBoard, lang: AppLanguage, onClick: () -> Unit) {
    val cols = IxnevelTheme.colors
    // Exactly one row matches b.choice, so only one preset is highlighted at a time, like a radio
    // group.
    val on = b.choice == c
    val container = if (on) cols.accent.container else MaterialTheme.colorScheme.surface
    val border = if (on) cols.accent.content else cols.line
    // The click role is RadioButton and semantics report selected = on, so accessibility services
    // announce which preset is active.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 44.dp)
            .background(container, RoundedCornerShape(14.dp))
            .border(1.5.dp, border, RoundedCornerShape(14.dp))
            .clickable(onClick = onClick, role = Role.RadioButton)
            .semantics(mergeDescendants = false) { selected = on }
            .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This when has no else branch, so adding a DateChoice entry fails to compile until it
        // gets a title here.
        val title = when (c) {
            DateChoice.LAST_7 -> R.string.transactions_txn_date_picker_last7
            DateChoice.LAST_30 -> R.string.transactions_txn_date_picker_last30
            DateChoice.LAST_90 -> R.string.transactions_txn_date_picker_last90
            DateChoice.CUSTOM -> R.string.transactions_txn_date_picker_custom
        }
        Text(stringResource(title), fontSize = 14.sp, fontWeight = FontWeight.Bold)
        // Each row shows its own range via rangeOf(c), not the active one, so a preset's dates are
        // visible before it is chosen. Rows with a null range show only the title.
        val range = b.rangeOf(c)
        if (range != null) {
            Text(
                text = stringResource(
                    R.string.transactions_txn_date_picker_range,
                    ltr(KarachiTime.date(range.first, lang)),
                    ltr(KarachiTime.date(range.second, lang)),
                ),
                fontSize = 13.sp,
                color = cols.muted,
            )
        }
    }
}

/** A month grid, Monday-first; days after today are disabled, others report a tap. */
@Composable
private fun Calendar(b: TxnDatesBoard, onDay: (LocalDate) -> Unit) {
    val cols = IxnevelTheme.colors
    val weekdays = stringArrayResource(R.array.transactions_txn_date_picker_weekdays)
    val first = b.monthStart
    // DayOfWeek.value is 1 for Monday through 7 for Sunday, so a month starting on Wednesday gets
    // 2 empty leading cells. The weekday header array must therefore start with Monday.
    val blanks = first.dayOfWeek.value - 1
    val total = first.lengthOfMonth()
    val range = b.rangeOf(b.choice)
    // Leading nulls are followed by one date per day. A 31-day month starting on Sunday gives 6 +
    // 31 = 37 cells, which chunked(7) splits into six weeks, the last holding 2 days.
    val cells: List<LocalDate?> = List(blanks) { null } + (1..total).map { first.withDayOfMonth(it) }
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            weekdays.forEach { name ->
                Text(
                    text = name,
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    color = cols.muted,
                )
            }
        }
        // Each Row holds up to seven cells. Empty lead-in cells arrive as null entries, and a
        // short final week is padded below.
        cells.chunked(7).forEach { week ->
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Always seven boxes per row. getOrNull fills missing trailing days with empty
                // boxes, so every column keeps the same width as its weekday heading.
                for (i in 0..6) {
                    val day = week.getOrNull(i)
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(44.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        if (day != null) {
                            // Compared against b.today from the board, not the device clock, so
                            // the cut-off follows whatever day the board reports.
                            val future = day.isAfter(b.today)
                            // Endpoints get the solid fill. inRange is inclusive, so endpoints
                            // also count as in range, and the order of the when below lets picked
                            // win. For 3 to 9, days 3 and 9 are solid and days 4 to 8 are tinted.
                            val picked = range != null && (day == range.first || day == range.second)
                            val inRange = range != null && !day.isBefore(range.first) && !day.isAfter(range.second)
                            Box(
                                modifier = Modifier
                                    .height(44.dp)
                                    .fillMaxWidth()
                                    .background(
                                        color = when {
                                            picked -> cols.accent.content
                                            inRange -> cols.accent.container
                                            else -> Color.Transparent
                                        },
                                        shape = CircleShape,
                                    )
                                    .then(
                                        if (future) {
                                            // Future days get no click handler at all; they are
                                            // only marked disabled for accessibility, so tapping
                                            // them sends no event.
                                            Modifier.semantics {
                                                disabled()
                                            }
                                        } else {
                                            // Only today and earlier days report a tap, with a
                                            // Button role.
                                            Modifier.clickable(
                                                onClick = { onDay(day) },
                                                role = Role.Button
                                            )
                                        }
                                    ),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = ltr(day.dayOfMonth.toString()),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    color = when {
                                        // White text is used because picked cells sit on the solid
                                        // accent fill; future days are muted and the rest use ink.
                                        picked -> Color.White
                                        future -> cols.muted
                                        else -> cols.ink
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
