/*
 * Renders the settlements reports screen: a period selector, four headline figures, a chart of
 * share by payment method, export actions and a list of earlier exports. ReportsScreen wraps
 * everything in a page, and LoadableContent handles loading, retry and sign-in before Board draws
 * a loaded ReportsUi. Every user action becomes a ReportsEvent passed to onEvent, and nothing here
 * changes state itself, so a tap shows its effect only once the caller supplies a new state. The
 * private helpers map enum values and export statuses to string resources.
 */
package com.ixnevel.merchant.feature.settlements.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatBps
import com.ixnevel.merchant.core.net.gen.ExportListItem
import com.ixnevel.merchant.core.net.gen.ExportStatus
import com.ixnevel.merchant.core.net.gen.ReportsMethod
import com.ixnevel.merchant.core.net.gen.ReportsPeriod
import com.ixnevel.merchant.feature.settings.settings.StCard
import com.ixnevel.merchant.feature.settings.settings.StChip
import com.ixnevel.merchant.feature.settings.settings.StLabel
import com.ixnevel.merchant.feature.settings.settings.StListRow
import com.ixnevel.merchant.feature.settings.settings.StPage
import com.ixnevel.merchant.feature.settings.settings.StPara
import com.ixnevel.merchant.feature.settings.settings.stMoment
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

private const val HUNDRED = 100

// Custom and unknown periods are labelled as a month.
@Composable
private fun periodWord(p: ReportsPeriod): String = stringResource(
    when (p) {
        ReportsPeriod.Today -> R.string.settlements_reports_today
        ReportsPeriod.Week -> R.string.settlements_reports_week
        ReportsPeriod.Month, ReportsPeriod.Custom, ReportsPeriod.Unknown -> R.string.settlements_reports_month
    }
)

// Unknown methods are labelled as tap.
@Composable
private fun methodWord(m: ReportsMethod): String = stringResource(
    when (m) {
        ReportsMethod.Tap, ReportsMethod.Unknown -> R.string.settlements_reports_m_tap
        ReportsMethod.RaastQr -> R.string.settlements_reports_m_qr
        ReportsMethod.StaticQr -> R.string.settlements_reports_m_static
        ReportsMethod.PaymentLink -> R.string.settlements_reports_m_link
    }
)

@Composable
fun ReportsScreen(state: Loadable<ReportsUi>, onEvent: (ReportsEvent) -> Unit) {
    // The back arrow is forwarded as the Back event.
    StPage(stringResource(R.string.settlements_reports_title), onBack = { onEvent(ReportsEvent.Back) }) {
        // Retry and sign-in are forwarded as events, and Board is composed only for the loaded
        // case.
        LoadableContent(
            state = state,
            onRetry = { onEvent(ReportsEvent.Retry) },
            onSignIn = { onEvent(ReportsEvent.SignIn) },
        ) { ui -> Board(ui, onEvent) }
    }
}

@Composable
private fun Board(ui: ReportsUi, onEvent: (ReportsEvent) -> Unit) {
    // Every figure below is read from this one summary, so the tiles, bars and sample chip all
    // describe the same data.
    val s = ui.summary
    // Period chip strip.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        // A chip shows as selected when its period equals ui.period. Tapping emits Period(p) even
        // for the chip already selected, and the highlight moves only when a new ui arrives.
        for (p in REPORT_PERIODS) StChip(periodWord(p), ui.period == p) { onEvent(ReportsEvent.Period(p)) }
    }

    // Headline tiles: sales, average payment, success rate and refunds.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        // The count goes to pluralStringResource twice, once to pick the plural form and once as
        // the format argument. Both tiles take weight 1f, so they split the row width equally
        // after the 10dp gap.
        Tile(stringResource(R.string.settlements_reports_sales), Modifier.weight(1f),
            pluralStringResource(R.plurals.settlements_reports_payments, s.paymentCount, s.paymentCount)) {
            AmountText(minor = s.salesMinor, style = MaterialTheme.typography.titleMedium)
        }
        Tile(stringResource(R.string.settlements_reports_average), Modifier.weight(1f)) {
            AmountText(minor = s.averagePaymentMinor, style = MaterialTheme.typography.titleMedium)
        }
    }
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        Tile(stringResource(R.string.settlements_reports_success), Modifier.weight(1f)) {
            // The success rate is held in basis points, so it goes through formatBps rather than
            // being shown as money.
            Text(ltr(formatBps(s.successRateBps)), style = MaterialTheme.typography.titleMedium)
        }
        Tile(stringResource(R.string.settlements_reports_refunds), Modifier.weight(1f),
            pluralStringResource(R.plurals.settlements_reports_refund_count, s.refunds.count, s.refunds.count)) {
            AmountText(minor = s.refunds.amountMinor, style = MaterialTheme.typography.titleMedium)
        }
    }

    // Share by payment method as horizontal bars.
    StCard {
        Text(stringResource(R.string.settlements_reports_by_method), style = MaterialTheme.typography.titleMedium)
        // There is one row per entry in byMethod, in the order the summary gives. An empty list
        // leaves the card with only its heading.
        for (share in s.byMethod) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                // The fixed 96dp label width lines the bars up across rows, whatever the length of
                // each method word.
                Text(methodWord(share.method), Modifier.width(96.dp), style = MaterialTheme.typography.bodyMedium)
                // Basis points become a fraction of the bar: 2,500 bps gives 0.25, a
                // quarter-filled bar, and 10,000 bps gives 1, a full bar.
                LinearProgressIndicator(
                    progress = { share.shareBps / 10_000f },
                    modifier = Modifier.weight(1f),
                )
                Text(
                    ltr(formatBps(share.shareBps)),
                    style = MaterialTheme.typography.labelMedium,
                    color = IxnevelTheme.colors.muted,
                )
            }
        }
    }

    // The chip appears only when the summary is flagged as sample data.
    if (s.isSample) SampleChip()
    StPara(stringResource(R.string.settlements_reports_note))

    // Export actions: transactions CSV, statement PDF and e-mailed statement.
    StCard {
        // Each export row only emits Export with its kind; the handler of the event produces the
        // file.
        StListRow(
            icon = IxnevelIcons.receipt,
            title = stringResource(R.string.settlements_reports_csv),
            sub = stringResource(R.string.settlements_reports_csv_sub),
            onClick = { onEvent(ReportsEvent.Export(ExportKind.Transactions)) },
        )
        // Once ui.statement is present, its period replaces the generic subtitle; while it is
        // null, the default text shows.
        StListRow(
            icon = IxnevelIcons.receipt,
            title = stringResource(R.string.settlements_reports_pdf),
            sub = ui.statement?.let { ltr(it.period) } ?: stringResource(R.string.settlements_reports_pdf_sub),
            onClick = { onEvent(ReportsEvent.Export(ExportKind.Statement)) },
        )
        StListRow(
            icon = IxnevelIcons.mail,
            title = stringResource(R.string.settlements_reports_email),
            sub = stringResource(R.string.settlements_reports_email_sub),
            onClick = { onEvent(ReportsEvent.Export(ExportKind.EmailStatement)) },
        )
    }

    // The whole card is skipped when there are no earlier exports, so no bare heading is drawn.
    if (ui.exports.isNotEmpty()) {
        StCard {
            StLabel(stringResource(R.string.settlements_reports_previous))
            for (x in ui.exports) {
                // Each lambda captures its own item, so Saved carries the export that was tapped.
                ExportRow(x) { onEvent(ReportsEvent.Saved(x)) }
            }
        }
    }
}

@Composable private fun ExportRow(x: ExportListItem, onOpen: () -> Unit) {
    // The subtitle follows the export's status; only openable exports react to a tap.
    val sub = when {
        // The branches are checked in order. An emailed export with no masked address fails this
        // test and falls through to the creation time in the else branch. If stMoment returns
        // null, the subtitle is empty.
        x.status == ExportStatus.Emailed && x.emailedToMasked != null ->
            stringResource(R.string.settlements_reports_sent_to, ltr(x.emailedToMasked!!))
        x.status == ExportStatus.Preparing -> stringResource(R.string.settlements_reports_preparing)
        x.status == ExportStatus.Failed -> stringResource(R.string.settlements_reports_failed)
        x.status == ExportStatus.Expired -> stringResource(R.string.settlements_reports_expired)
        else -> stMoment(x.createdAt).orEmpty()
    }
    // Emailed exports get the mail icon and all others the receipt icon. Passing null instead of
    // onOpen leaves the row with no click handler.
    StListRow(
        icon = if (x.status == ExportStatus.Emailed) IxnevelIcons.mail else IxnevelIcons.receipt,
        title = x.fileName,
        sub = sub,
        onClick = if (openable(x)) onOpen else null,
    )
}

@Composable
private fun Tile(label: String, modifier: Modifier, sub: String? = null, value: @Composable () -> Unit) {
    // Each tile is at least 88dp tall, including one with no subtitle.
    StCard(modifier.heightIn(min = 88.dp)) {
        Text(label, style = MaterialTheme.typography.labelMedium, color = IxnevelTheme.colors.muted)
        value()
        // The sub line is drawn under the value only when given: the sales and refund tiles pass
        // counts, and the other tiles pass none.
        if (sub != null) Text(sub, style = MaterialTheme.typography.bodySmall, color = IxnevelTheme.colors.muted, modifier = Modifier.padding(top = 0.dp))
    }
}
