/*
 * Renders the prompt to accept an updated legal document: a heading chosen by document type, the
 * effective date, the changed and unchanged terms, and pinned accept and close actions.
 * TermsUpdateScreen wraps everything in LoadableContent, so loading, error and sign-in states are
 * handled there, and only a loaded TermsUpdateUi reaches Content. The screen keeps no state beyond
 * scroll position, and every user action leaves through onEvent as a TermsUpdateEvent. Dates go
 * through contentDay, which formats them with KarachiTime in the app language.
 */
package com.ixnevel.merchant.feature.launch.terms_update

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.gen.LegalDocumentType
import com.ixnevel.merchant.core.net.gen.LegalPendingChange
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun TermsUpdateScreen(
    state: Loadable<TermsUpdateUi>,
    onEvent: (TermsUpdateEvent) -> Unit,
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // LoadableContent's error and sign-in states send Retry and SignIn. Content is called only
        // once state holds a loaded value.
        LoadableContent(
            state = state,
            onRetry = { onEvent(TermsUpdateEvent.Retry) },
            onSignIn = { onEvent(TermsUpdateEvent.SignIn) },
        ) { ui -> Content(ui, onEvent) }
    }
}

@Composable
private fun Content(ui: TermsUpdateUi, onEvent: (TermsUpdateEvent) -> Unit) {
    val c = IxnevelTheme.colors
    val language = appLanguage()
    val change = ui.change
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // weight(1f) gives this scrolling column only the height left after the bottom action
        // column is measured. Long change lists therefore scroll while accept and close stay
        // pinned on screen.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // The title resource depends only on the document type, through headingOf.
            Text(stringResource(headingOf(change.documentType)), style = MaterialTheme.typography.headlineMedium)

            // effectiveFrom goes through contentDay, so a date that cannot be parsed shows as its
            // raw string instead of throwing during composition.
            Text(
                text = stringResource(R.string.launch_terms_update_changes_on, contentDay(language, change.effectiveFrom)),
                modifier = Modifier
                    .background(c.warn.container, CircleShape)
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                color = c.warn.content,
                style = MaterialTheme.typography.labelMedium,
            )

            Text(stringResource(R.string.launch_terms_update_intro), color = c.muted, style = MaterialTheme.typography.bodyMedium)

            // What changes.
            Card {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.launch_terms_update_what_changes), style = MaterialTheme.typography.titleSmall)
                    SampleChip()
                }
                // Both from and to are wrapped in ltr, so the two values keep left-to-right order
                // inside the surrounding from-to text. When changes is empty, the card still shows
                // its title and sample chip.
                for (line in change.changes) {
                    Line(
                        label = line.label,
                        value = stringResource(R.string.launch_terms_update_from_to, ltr(line.from), ltr(line.to)),
                    )
                }
            }

            // Unlike the changes card, this card is left out entirely when there is nothing
            // unchanged to list.
            if (change.unchanged.isNotEmpty()) {
                Card {
                    Text(stringResource(R.string.launch_terms_update_what_stays), style = MaterialTheme.typography.titleSmall)
                    for (line in change.unchanged) Line(label = line.label, value = line.value)
                }
            }

            TextButton(onClick = { onEvent(TermsUpdateEvent.Read) }, modifier = Modifier.heightIn(min = 48.dp)) {
                Text(
                    stringResource(R.string.launch_terms_update_read),
                    color = c.accent.content,
                    style = MaterialTheme.typography.labelLarge,
                )
            }

            // This uses the same condition as the Close button below, so the note about the
            // decideBy date appears only when the user can actually close the screen.
            if (ui.canClose) {
                Text(
                    stringResource(R.string.launch_terms_update_close_note, contentDay(language, change.decideBy)),
                    color = c.muted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // The owner-only note appears when ownerOnly is true or canAccept is false. For
            // example, ownerOnly true with canAccept true still shows the note, and ownerOnly
            // false with canAccept false shows it too.
            if (!ui.ownerOnly && ui.canAccept) {
                // Nothing to show when this user can accept.
            } else {
                Text(
                    stringResource(R.string.launch_terms_update_owner_only),
                    color = c.warn.content,
                    style = MaterialTheme.typography.labelMedium,
                )
            }

            // A failure is drawn inline, below the loaded content. Its retry action sends Accept
            // again, which retries the acceptance rather than reloading the screen.
            ui.failure?.let { f ->
                ScreenStateView(f, onRetry = { onEvent(TermsUpdateEvent.Accept) }, onSignIn = { onEvent(TermsUpdateEvent.SignIn) })
            }
        }

        // Sticky accept / close.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The button is disabled while accepting is true, so a second tap cannot send another
            // Accept while one is in flight. It also stays disabled whenever canAccept is false.
            IxnevelButton(
                text = stringResource(R.string.launch_terms_update_accept),
                onClick = { onEvent(TermsUpdateEvent.Accept) },
                enabled = ui.canAccept && !ui.accepting,
                modifier = Modifier.fillMaxWidth(),
            )
            if (ui.canClose) {
                TextButton(onClick = { onEvent(TermsUpdateEvent.Close) }, modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp)) {
                    Text(
                        stringResource(R.string.launch_terms_update_close),
                        color = c.accent.content,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }
    }
}

/**
 * Fees and Privacy each have their own heading. Every other document type falls back to the
 * general agreement title.
 */
private fun headingOf(type: LegalDocumentType): Int = when (type) {
    LegalDocumentType.Fees -> R.string.launch_terms_update_title_fees
    LegalDocumentType.Privacy -> R.string.launch_terms_update_title_privacy
    else -> R.string.launch_terms_update_title_agreement
}

// Formats an ISO date for display, falling back to the raw string if it can't be parsed.
private fun contentDay(language: AppLanguage, iso: String): String =
    runCatching { ltr(KarachiTime.date(iso, language)) }.getOrDefault(iso)

/**
 * Draws a full-width surface panel with 20dp rounded corners and 14dp inner padding. Its children
 * are stacked 8dp apart.
 */
@Composable
private fun Card(content: @Composable () -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(20.dp))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) { content() }
}

/**
 * The label gets weight(1f), so it takes the remaining width and wraps. The value keeps its
 * natural width at the end of the row, top-aligned with the label.
 */
@Composable
private fun Line(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
        Text(label, modifier = Modifier.weight(1f), color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodyMedium)
        Text(value, style = MaterialTheme.typography.titleSmall)
    }
}
