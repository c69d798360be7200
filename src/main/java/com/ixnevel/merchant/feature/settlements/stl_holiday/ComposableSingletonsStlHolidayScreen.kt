/*
 * Renders the settlements holiday board. With no upcoming holiday it shows a success banner with a
 * check icon. Otherwise it shows an info banner naming the holiday and its date, and a card that
 * lists each payout the holiday moves, from its sales date to its new pay date. In both cases a
 * notice-period paragraph follows, and a sample chip is added when the board holds sample data.
 */
package com.ixnevel.merchant.feature.settlements.stl_holiday

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctBanner
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctKv
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPara
import com.ixnevel.merchant.feature.settlements.stl_accounts.stlDay
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Held as a lambda value, so callers invoke it with a HolidayBoard as they would a composable
 * function.
 */
internal val holidayBoardContent: @Composable (HolidayBoard) -> Unit = { board ->
    val next = board.next
    if (next == null) {
        AcctBanner(
            tone = IxnevelTheme.colors.ok,
            title = stringResource(R.string.settlements_stl_holiday_none_title),
            body = stringResource(R.string.settlements_stl_holiday_none_body),
            icon = IxnevelIcons.check,
        )
    } else {
    // Only the first moved payout feeds the banner body; the card below lists every moved payout.
    val moved = board.moved.firstOrNull()
    AcctBanner(
        tone = IxnevelTheme.colors.info,
        title = stringResource(
            R.string.settlements_stl_holiday_title_on,
            stlDay(next.date) ?: "",
        ),
        body =
            if (moved != null) {
                // When a payout is moved, the body names the holiday and that first payout's new
                // pay date, as formatted by stlDay.
                stringResource(
                    R.string.settlements_stl_holiday_body_moved,
                    next.name,
                    stlDay(moved.newPayDate) ?: "",
                )
            } else {
                stringResource(R.string.settlements_stl_holiday_body, next.name)
            },
        icon = IxnevelIcons.clock,
        sample = board.sample,
    )

    // Skipped when no payouts move, so no empty card is drawn.
    if (board.moved.isNotEmpty()) {
        AcctCard {
            for (m in board.moved) {
                AcctKv(
                    stringResource(
                        R.string.settlements_stl_holiday_sales_of,
                        stlDay(m.businessDate) ?: "",
                    ),
                    stringResource(
                        R.string.settlements_stl_holiday_paid_on,
                        stlDay(m.newPayDate) ?: "",
                    ),
                )
            }
        }
    }
}

// Always shown, whether or not a holiday is coming up.
AcctPara(
    pluralStringResource(
        R.plurals.settlements_stl_holiday_notice,
        board.calendar.noticeDays,
        board.calendar.noticeDays,
    ),
)

if (board.sample) SampleChip()
}
