/*
 * Renders one business day's settlement summary from DaySummaryUi and reports every user action as
 * a DaySummaryEvent through onEvent, never changing state itself. The screen checks denied first,
 * then builds the account page scaffold, whose sticky actions sit beside LoadableContent, which
 * handles loading, failure and sign-in for the board. Once the board is Ready, its summary feeds a
 * header row, a gross card, optional breakdown cards and a totals card. Those cards share the
 * private Line row and the two label mappers below.
 */
package com.ixnevel.merchant.feature.settlements.day_summary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatBps
import com.ixnevel.merchant.core.net.gen.ReportsDayState
import com.ixnevel.merchant.core.net.gen.ReportsMethod
import com.ixnevel.merchant.core.net.gen.ReportsStaffRole
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctBanner
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctDenied
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailureView
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctGhost
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPill
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctMoment
import com.ixnevel.merchant.feature.settlements.stl_accounts.stlDay
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

// The day summary: gross collected, fees, the net to merchant, breakdowns by
// method / cashier, the cutoff, and the close-day / share actions. The fee line
// is marked as a sample when the board's fee is only a preview.

@Composable
fun DaySummaryScreen(state: DaySummaryUi, onEvent: (DaySummaryEvent) -> Unit) {
    val title = stringResource(R.string.settlements_day_summary_title)
    // Denied returns before the page is built, so no board content or sticky actions are composed,
    // and Back is the only event it can raise.
    if (state.denied) { AcctDenied(title) { onEvent(DaySummaryEvent.Back) }; return }
    // The sticky actions sit outside LoadableContent, so they are composed whatever the board's
    // load state. Only Share carries an enabled check: it needs a Ready board and no share in
    // progress, and its label switches to the sharing text meanwhile.
    AcctPage(
        title = title, onBack = { onEvent(DaySummaryEvent.Back) },
        footer = {
            AcctPrimary(stringResource(R.string.settlements_day_summary_close), { onEvent(DaySummaryEvent.CloseDay) })
            AcctGhost(
                stringResource(if (state.sharing) R.string.settlements_day_summary_sharing else R.string.settlements_day_summary_share),
                { onEvent(DaySummaryEvent.Share) }, enabled = state.board is Loadable.Ready && !state.sharing,
            )
        },
    ) {
        // The content lambda runs only with a ready board. Retry and sign-in are forwarded as
        // events, so whoever owns the state decides what to reload.
        LoadableContent(state.board, onRetry = { onEvent(DaySummaryEvent.Retry) }, onSignIn = { onEvent(DaySummaryEvent.SignIn) }) { board ->
            val s = board.summary
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // When stlDay yields null for the business date, the header shows an empty title
                // instead of failing.
                Text(stlDay(s.businessDate) ?: "", style = MaterialTheme.typography.titleMedium)
                // Any day state other than Closed falls to the else branch and shows the Open
                // pill.
                if (s.state == ReportsDayState.Closed) {
                    AcctPill(stringResource(R.string.settlements_day_summary_closed), IxnevelTheme.colors.info)
                } else {
                    AcctPill(stringResource(R.string.settlements_day_summary_open), IxnevelTheme.colors.ok)
                }
            }
            // Gross collected for the day, with the count of successful transactions.
            AcctCard {
                Text(stringResource(R.string.settlements_day_summary_total), style = MaterialTheme.typography.labelLarge, color = IxnevelTheme.colors.muted)
                // Gross stays a Long in minor units and is handed to AmountText as is.
                AmountText(s.grossMinor, style = MaterialTheme.typography.headlineLarge)
                Text(
                    stringResource(R.string.settlements_day_summary_count, s.counts.successful.toString()),
                    style = MaterialTheme.typography.bodySmall, color = IxnevelTheme.colors.muted,
                )
            }
            // Empty-day notice: no successful transactions and nothing collected yet.
            if (s.counts.successful == 0 && s.grossMinor == 0L) {
                // Both conditions must hold. A day with 0 successful transactions but 500 gross
                // minor units shows no banner.
                AcctBanner(
                    IxnevelTheme.colors.info,
                    title = stringResource(R.string.settlements_day_summary_none_title),
                    body = stringResource(R.string.settlements_day_summary_none_body),
                    icon = IxnevelIcons.receipt,
                )
            }
            // Each breakdown card is skipped entirely when its list is empty, so no heading
            // appears without rows.
            if (s.byMethod.isNotEmpty()) {
                AcctCard {
                    Text(stringResource(R.string.settlements_day_summary_by_method), style = MaterialTheme.typography.titleSmall)
                    // Each row label joins the localized method name with the count as text, for
                    // example the Tap label with "3". Unknown methods use the "other" label.
                    s.byMethod.forEach { m -> Line(stringResource(R.string.settlements_day_summary_method_line, methodLabel(m.method), m.count.toString()), m.amountMinor) }
                }
            }
            if (s.byStaff.isNotEmpty()) {
                AcctCard {
                    Text(stringResource(R.string.settlements_day_summary_by_cashier), style = MaterialTheme.typography.titleSmall)
                    // Staff rows pair the name with the localized role, and the amount goes to the
                    // right-hand column.
                    s.byStaff.forEach { st -> Line(stringResource(R.string.settlements_day_summary_staff_line, st.name, roleLabel(st.role)), st.amountMinor) }
                }
            }
            AcctCard {
                Text(stringResource(R.string.settlements_day_summary_totals), style = MaterialTheme.typography.titleSmall)
                // Refunds always show, even at zero. Voids show only when positive, so zero or
                // negative voids are hidden.
                Line(stringResource(R.string.settlements_day_summary_refunds), s.refundsMinor)
                if (s.voidsMinor > 0) Line(stringResource(R.string.settlements_day_summary_voids), s.voidsMinor)
                // Fee line, marked as a sample when the board's fee is a preview.
                Line(
                    stringResource(R.string.settlements_day_summary_fees, ltr(formatBps(s.feeRateBps))),
                    s.feesMinor, sample = board.feeSample,
                )
                // The divider separates the deduction lines above from the bold net line below.
                HorizontalDivider(color = IxnevelTheme.colors.line)
                // Net to merchant.
                Line(stringResource(R.string.settlements_day_summary_net), s.netToSettleMinor, strong = true)
                // When acctMoment returns null for the cutoff, the cutoff text is left out.
                acctMoment(s.cutoffAt)?.let {
                    Text(stringResource(R.string.settlements_day_summary_cutoff, it), style = MaterialTheme.typography.bodySmall, color = IxnevelTheme.colors.muted)
                }
            }
            // The failure view is placed inside the ready content, so a failure recorded in state
            // while the board is loaded appears below the totals instead of replacing them.
            AcctFailureView(state.failure, { onEvent(DaySummaryEvent.Retry) }, { onEvent(DaySummaryEvent.SignIn) })
        }
    }
}

/**
 * One label and amount row. The label takes the remaining width through weight(1f), which pushes
 * the amount to the end. With strong, the label uses ink and the amount is bold; otherwise the
 * label is muted and the amount semi-bold. With sample, SampleChip sits between label and amount.
 */
@Composable
private fun Line(label: String, amountMinor: Long, strong: Boolean = false, sample: Boolean = false) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium,
            color = if (strong) IxnevelTheme.colors.ink else IxnevelTheme.colors.muted,
        )
        if (sample) SampleChip()
        AmountText(amountMinor, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = if (strong) FontWeight.Bold else FontWeight.SemiBold))
    }
}

/**
 * The when has no else branch, so as an expression it must cover every ReportsMethod value, and
 * any new value needs a label added here before it compiles.
 */
@Composable
private fun methodLabel(m: ReportsMethod): String = when (m) {
    ReportsMethod.Tap -> stringResource(R.string.settlements_day_summary_method_tap)
    ReportsMethod.RaastQr -> stringResource(R.string.settlements_day_summary_method_qr)
    ReportsMethod.StaticQr -> stringResource(R.string.settlements_day_summary_method_static_qr)
    ReportsMethod.PaymentLink -> stringResource(R.string.settlements_day_summary_method_link)
    ReportsMethod.Unknown -> stringResource(R.string.settlements_day_summary_method_other)
}

/**
 * Roles follow the same exhaustive mapping, with Unknown shown under the "other" role label.
 */
@Composable
private fun roleLabel(r: ReportsStaffRole): String = when (r) {
    ReportsStaffRole.Owner -> stringResource(R.string.settlements_day_summary_role_owner)
    ReportsStaffRole.Manager -> stringResource(R.string.settlements_day_summary_role_manager)
    ReportsStaffRole.Cashier -> stringResource(R.string.settlements_day_summary_role_cashier)
    ReportsStaffRole.Unknown -> stringResource(R.string.settlements_day_summary_role_other)
}
