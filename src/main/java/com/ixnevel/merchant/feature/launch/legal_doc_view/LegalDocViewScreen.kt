/*
 * Renders one legal document, or its fee schedule, from a Loadable state and reports every user
 * action back as a LegalDocEvent, keeping no state of its own apart from which clauses are
 * expanded. LegalDocViewScreen wraps the content in LoadableContent, which routes retry and
 * sign-in to events. Content then shows, in order: the acceptance status, the document-type tabs,
 * the title and version line, and either the collapsible clause list or the fee cards. Below that
 * sit the pinned Done and Download actions. Fees turns the schedule into label/value pairs and
 * hands them to FactCard for layout.
 */
package com.ixnevel.merchant.feature.launch.legal_doc_view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatBps
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.LegalDocument
import com.ixnevel.merchant.core.net.gen.LegalFeeSchedule
import com.ixnevel.merchant.core.net.gen.LegalFeeScheme
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import java.time.Instant
import java.time.LocalDate

@Composable
fun LegalDocViewScreen(state: Loadable<LegalDocUi>, onEvent: (LegalDocEvent) -> Unit) {
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .navigationBarsPadding(),
    ) {
        // The back arrow sends Done, the same event as the bottom button, so both ways out leave
        // the screen in the same manner.
        TopBar(
            stringResource(R.string.launch_legal_doc_view_top),
            onBack = { onEvent(LegalDocEvent.Done) },
        )
        // Content is composed only when the state has loaded. Loading and error states go to
        // LoadableContent, which turns them into Retry or SignIn events.
        LoadableContent(
            state,
            onRetry = { onEvent(LegalDocEvent.Retry) },
            onSignIn = { onEvent(LegalDocEvent.SignIn) },
        ) { ui -> Content(ui, onEvent) }
    }
}

@Composable
private fun Content(ui: LegalDocUi, onEvent: (LegalDocEvent) -> Unit) {
    val c = IxnevelTheme.colors
    val language = appLanguage()
    val doc = ui.document
    val fees = doc.feeSchedule
    Column(Modifier.fillMaxSize()) {
        // The weighted, scrolling column takes all height left after the action column, so Done
        // and Download stay pinned at the bottom however long the document is.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Status: you accepted it on <Karachi time>, or a nudge to accept it.
            if (doc.acceptedByYou != null) {
                // The acceptance time is parsed as an ISO instant and shown in Karachi time. If
                // parsing fails, getOrNull drops the whole line instead of showing raw text,
                // unlike the effective date below.
                runCatching { KarachiTime.dateTime(Instant.parse(doc.acceptedByYou.at), language) }
                    .getOrNull()?.let {
                        Text(
                            stringResource(R.string.launch_legal_doc_view_accepted, it.ltr()),
                            color = c.muted, style = MaterialTheme.typography.bodySmall,
                        )
                    }
            } else if (!ui.signedIn) {
                Text(
                    stringResource(R.string.launch_legal_doc_view_before_accepting),
                    color = c.muted, style = MaterialTheme.typography.bodySmall,
                )
            }
            // The tab row is left out entirely when there are no tabs, so a single document shows
            // no chips.
            if (ui.tabs.isNotEmpty()) {
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The highlighted chip is the one whose documentType equals the loaded
                    // document's. Tapping any chip, including the selected one, sends Select with
                    // that chip's type.
                    ui.tabs.forEach { tab ->
                        Chip(
                            label = tab.title,
                            selected = tab.documentType == doc.documentType,
                            onClick = { onEvent(LegalDocEvent.Select(tab.documentType)) },
                        )
                    }
                }
            }
            Text(doc.title, style = MaterialTheme.typography.headlineSmall)
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The effective date is parsed as an ISO local date. If parsing fails, the raw
                // effectiveFrom string is shown instead, so the version line always has a date
                // part.
                val date = runCatching { KarachiTime.date(LocalDate.parse(doc.effectiveFrom), language) }
                    .getOrElse { doc.effectiveFrom }
                Text(
                    stringResource(R.string.launch_legal_doc_view_version, doc.version.ltr(), date.ltr()),
                    color = c.muted, style = MaterialTheme.typography.bodySmall,
                )
                // The sample marker appears only when a fee schedule exists and is flagged as a
                // sample. A null schedule makes the check false.
                if (fees?.isSample == true) SampleChip()
            }
            // A document with a fee schedule shows the rate cards in place of its clause list,
            // never both.
            if (fees == null) Sections(doc) else Fees(fees)
            // A failed download shows its state view inline, below the document. Its retry action
            // sends Download again.
            ui.downloadFailure?.let {
                ScreenStateView(it, { onEvent(LegalDocEvent.Download) }, {})
            }
        }

        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            IxnevelButton(
                stringResource(R.string.launch_legal_doc_view_done),
                { onEvent(LegalDocEvent.Done) },
                Modifier.fillMaxWidth(),
            )
            // The button is disabled while ui.downloading is true, so a second request cannot
            // start until the first one ends.
            TextButton(
                onClick = { onEvent(LegalDocEvent.Download) },
                enabled = !ui.downloading,
                modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
            ) {
                Text(
                    stringResource(R.string.launch_legal_doc_view_download),
                    color = c.accent.content,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }
    }
}

/** A selectable type chip — when selected, accent ink on the accent container. */
@Composable
private fun Chip(label: String, selected: Boolean, onClick: () -> Unit) {
    // The chip is a Text with its own background and border rather than a material chip. The
    // selected semantics and Role.Tab make screen readers announce it as a selected tab.
    val c = IxnevelTheme.colors
    Text(
        label,
        modifier = Modifier
            .heightIn(min = 40.dp)
            .background(if (selected) c.accent.container else MaterialTheme.colorScheme.surface, CircleShape)
            .border(1.dp, if (selected) MaterialTheme.colorScheme.primary else c.line, CircleShape)
            .semantics { this.selected = selected }
            .clickable(role = Role.Tab, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        color = if (selected) c.accent.content else c.ink,
        style = MaterialTheme.typography.labelMedium,
    )
}

/** A plain-language document: each clause collapsed behind its own summary. */
@Composable
private fun Sections(doc: LegalDocument) {
    // Each clause shows its title and summary at all times. Tapping the row toggles whether the
    // full text appears under them.
    val c = IxnevelTheme.colors
    Column(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(20.dp))
            .padding(8.dp),
    ) {
        doc.sections.forEachIndexed { index, section ->
            var open by rememberSaveable(doc.documentType.wire, index) { mutableStateOf(false) }
            Column(
                Modifier
                    .fillMaxWidth()
                    .clickable(role = Role.Button) { open = !open }
                    .padding(horizontal = 8.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Text(section.title, style = MaterialTheme.typography.titleSmall)
                Text(section.summary, color = c.muted, style = MaterialTheme.typography.bodySmall)
                if (open) {
                    Text(
                        section.text,
                        modifier = Modifier.padding(top = 6.dp),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
    }
}

/** The rate sheet — per-payment rates as one card, every other rate as another. */
@Composable
private fun Fees(fees: LegalFeeSchedule) {
    // Both cards are built as label/value pairs for FactCard. Values go through ltr so amounts and
    // rates keep left-to-right order inside right-to-left text.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        FactCard(
            stringResource(R.string.launch_legal_doc_view_fees_per_payment),
            fees.perPayment.filter { it.scheme != LegalFeeScheme.Unknown }.map {
                schemeName(it.scheme) to formatBps(it.rateBps).ltr()
            },
        )
        FactCard(
            stringResource(R.string.launch_legal_doc_view_fees_other),
            buildList {
                // A next-day payout fee of exactly zero shows the "free" string. Any other value
                // is formatted as a minor-unit amount.
                add(
                    stringResource(R.string.launch_legal_doc_view_fees_payout) to
                        if (fees.payoutNextDayFeeMinor == 0L) stringResource(R.string.launch_legal_doc_view_free)
                        else formatMinor(fees.payoutNextDayFeeMinor).ltr(),
                )
                add(
                    stringResource(R.string.launch_legal_doc_view_fees_early) to
                        formatBps(fees.earlyReleaseRateBps).ltr(),
                )
                // The device fee carries its own currency, so it goes through amountText, and the
                // result is placed inside the per-month phrase.
                add(
                    stringResource(R.string.launch_legal_doc_view_fees_device) to
                        stringResource(
                            R.string.launch_legal_doc_view_per_month,
                            amountText(fees.deviceFee.currency, fees.deviceFee.amountMinor).ltr(),
                        ),
                )
                add(
                    stringResource(R.string.launch_legal_doc_view_fees_chargeback) to
                        formatMinor(fees.chargebackLostFeeMinor).ltr(),
                )
                // Tax rows come after the four fixed rows, one per entry in taxOnFees order, each
                // labelled with its authority.
                fees.taxOnFees.forEach { add(it.authority to formatBps(it.rateBps).ltr()) }
            },
        )
    }
}

/**
 * PKR amounts use the shared money formatter. Any other currency is shown as its code and the
 * amount split into whole units and two padded minor digits, so 1205 gives "USD 12.05" and 7 gives
 * "USD 0.07".
 */
private fun amountText(currency: String, amountMinor: Long): String =
    if (currency == "PKR") formatMinor(amountMinor)
    else "$currency ${amountMinor / 100}.${(amountMinor % 100).toString().padStart(2, '0')}"

/**
 * Maps each fee scheme to its localised display name. Fees removes Unknown entries before calling
 * this.
 */
@Composable
private fun schemeName(scheme: LegalFeeScheme): String = stringResource(
    when (scheme) {
        LegalFeeScheme.Visa -> R.string.launch_legal_doc_view_scheme_visa
        LegalFeeScheme.Mastercard -> R.string.launch_legal_doc_view_scheme_mastercard
        LegalFeeScheme.Unionpay -> R.string.launch_legal_doc_view_scheme_unionpay
        LegalFeeScheme.Paypak -> R.string.launch_legal_doc_view_scheme_paypak
        LegalFeeScheme.RaastQr -> R.string.launch_legal_doc_view_scheme_raast
        LegalFeeScheme.Unknown -> R.string.launch_legal_doc_view_scheme_visa
    },
)

/**
 * A rounded surface card with a heading and one row per pair. The label takes the remaining width
 * and may wrap, while the value keeps its natural width on the right, top-aligned with the label's
 * first line.
 */
@Composable
private fun FactCard(heading: String, rows: List<Pair<String, String>>) {
    val c = IxnevelTheme.colors
    Column(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(20.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(heading, style = MaterialTheme.typography.titleSmall)
        rows.forEach { (label, value) ->
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    label, Modifier.weight(1f), color = c.muted,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(value, style = MaterialTheme.typography.titleSmall)
            }
        }
    }
}
