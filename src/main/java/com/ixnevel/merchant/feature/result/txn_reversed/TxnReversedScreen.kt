/*
 * Renders the result page shown after a charge is reversed, using the loaded payment data from a
 * ReversedView. TxnReversedScreen waits on LoadableContent and then shows one of two pages: an
 * unknown-outcome page, or a page with a hero, a steps card and a receipt facts card. Every user
 * action leaves through the single onEvent callback as a TxnReversedEvent, and the screen keeps no
 * state of its own. bodyOf turns the policy string into the hero text. StepsCard builds StepLine
 * rows, which Step draws, and Details lists the amount, card and reversal reference.
 */
package com.ixnevel.merchant.feature.result.txn_reversed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.feature.result.result_kit.Fact
import com.ixnevel.merchant.feature.result.result_kit.FactsCard
import com.ixnevel.merchant.feature.result.result_kit.GhostButton
import com.ixnevel.merchant.feature.result.result_kit.ResultHero
import com.ixnevel.merchant.feature.result.result_kit.ResultPage
import com.ixnevel.merchant.feature.result.result_kit.neutralTone
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.UnknownOutcome
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Shown after a charge has been reversed. The policy shapes the *body* only
 * (auto = in-window reversal; keep = kept as a sale; anything else = hold/unknown).
 * "Charge again" and "Show the customer" stay available.
 */
@Composable
fun TxnReversedScreen(state: TxnReversedUi, onEvent: (TxnReversedEvent) -> Unit) {
    // LoadableContent deals with the loading, retry and sign-in states, so the content lambda only
    // runs once a view is available.
    LoadableContent(
        state = state.loaded,
        onRetry = { onEvent(TxnReversedEvent.Retry) },
        onSignIn = { onEvent(TxnReversedEvent.SignIn) },
    ) { view ->
        /* The outcome couldn't be confirmed: show the unknown state instead of a reversal. */
        state.unknown?.let { outcome ->
            ResultPage(actions = {}) { UnknownOutcome(outcome, { onEvent(TxnReversedEvent.CheckStatus) }) }
            // The early return skips the normal page, so the unknown-outcome page has empty
            // actions and shows neither Charge again nor Show the customer.
            return@LoadableContent
        }
        ResultPage(
            actions = {
                IxnevelButton(
                    text = stringResource(R.string.result_txn_reversed_charge_again),
                    onClick = { onEvent(TxnReversedEvent.ChargeAgain) },
                    modifier = Modifier.fillMaxWidth(),
                )
                GhostButton(
                    text = stringResource(R.string.result_txn_reversed_show_customer),
                    onClick = { onEvent(TxnReversedEvent.ShowCustomer) },
                )
            },
        ) {
            // The Done button is placed at the end edge of a full-width row and sends Home, apart
            // from the footer actions.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                TextButton(onClick = { onEvent(TxnReversedEvent.Home) }) { Text(stringResource(R.string.result_action_done)) }
            }

            // The hero always uses the neutral tone and the undo icon; only the body text changes,
            // and bodyOf chooses it from view.policy.
            ResultHero(
                tone = neutralTone(),
                icon = IxnevelIcons.undo,
                title = stringResource(R.string.result_txn_reversed_title),
                body = stringResource(bodyOf(view.policy)),
            )

            StepsCard(view)

            FactsCard {
                Details(view.detail)
            }
        }
    }
}

/**
 * Only the exact lowercase values match, so null, an empty string or a different casing such as
 * "Auto_Reverse" all get the hold/unknown text.
 */
private fun bodyOf(policy: String?): Int = when (policy) {
    "auto_reverse" -> R.string.result_txn_reversed_body_auto_reverse
    "keep_as_sale" -> R.string.result_txn_reversed_body_keep_as_sale
    else -> R.string.result_txn_reversed_body_hold_unknown
}

/* ── steps: the payment's timeline, or approved/reversed when it has none ── */

@Composable
private fun StepsCard(view: ReversedView) {
    val c = IxnevelTheme.colors
    val d = view.detail
    // A null timeline and an empty one both fall back to the two fixed steps. For a three-item
    // timeline, indices 0 and 1 get the info tone with a clock, and index 2 gets the ok tone with
    // a check. A single item is also the last one, so it gets the check. In the fallback, the
    // approved time is completedAt, or createdAt if that is missing. The reversed time can be
    // null, and Step then shows no time for that row.
    val lines = d.timeline.orEmpty().takeIf { it.isNotEmpty() }?.let { timeline ->
        timeline.mapIndexed { i, item ->
            StepLine(
                title = item.event,
                note = item.note,
                at = item.at,
                tone = if (i == timeline.lastIndex) c.ok else c.info,
                icon = if (i == timeline.lastIndex) IxnevelIcons.check else IxnevelIcons.clock,
            )
        }
    } ?: listOf(
        StepLine(
            title = stringResource(R.string.result_txn_reversed_step_approved),
            note = null,
            at = d.completedAt ?: d.createdAt,
            tone = c.ok,
            icon = IxnevelIcons.check,
        ),
        StepLine(
            title = stringResource(R.string.result_txn_reversed_step_reversed),
            note = null,
            at = d.reversal?.reversedAt,
            tone = c.ok,
            icon = IxnevelIcons.check,
        ),
    )

    FactsCard {
        Column(modifier = Modifier.padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            lines.forEach { line -> Step(line) }
        }
        // The divider separates the timeline rows from the notes below, which are always present.
        HorizontalDivider(color = c.soft)
        Column(modifier = Modifier.padding(vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
                stringResource(R.string.result_txn_reversed_no_fee),
                color = c.muted,
                style = MaterialTheme.typography.bodySmall,
            )
            Text(
                stringResource(R.string.result_txn_reversed_hold),
                color = c.muted,
                style = MaterialTheme.typography.bodySmall,
            )
            // The reversal-window line appears only for the auto_reverse policy when windowMinutes
            // is known. The number goes through ltr before it is placed in the string resource.
            if (view.policy == "auto_reverse" && view.windowMinutes != null) {
                Text(
                    stringResource(R.string.result_txn_reversed_window, ltr(view.windowMinutes.toString())),
                    color = c.muted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                SampleChip()
                // When oq is null, the row holds only the sample chip.
                view.oq?.let {
                    Text(ltr(it), color = c.muted, style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }
}

@Composable
private fun Step(step: StepLine) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
        // The 28dp circle uses the tone's container colour, and the 16dp icon inside it uses the
        // tone's content colour. The icon has no content description because the title next to it
        // carries the meaning.
        Box(
            modifier = Modifier.size(28.dp).clip(CircleShape).background(step.tone.container),
            contentAlignment = Alignment.Center,
        ) {
            Icon(step.icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = step.tone.content)
        }
        // weight(1f) lets the text column take the leftover width, which pushes any timestamp to
        // the end of the row.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(step.title, style = MaterialTheme.typography.titleSmall)
            step.note?.let {
                Text(it, color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodySmall)
            }
        }
        step.at?.let { at ->
            /* A timestamp that can't be formatted is simply left out. */
            runCatching { LockText.karachiClock(at) }.getOrNull()?.let {
                Text(ltr(it), color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/* ── receipt facts ───────────────────────────────────────────────────────── */

@Composable
private fun Details(d: PaymentDetail) {
    val card = d.sourceMasked
    val reference = d.reversal?.reference
    // The last flag marks the final fact, so the amount row is last only when there is neither a
    // card nor a reference. For example, with a card and no reference, the amount has last=false
    // and the card has last=true. With both present, only the reference row is last, and it is
    // shown in the fixed-width face.
    Fact(stringResource(R.string.result_txn_reversed_amount), formatMinor(d.amountMinor), last = card == null && reference == null)
    card?.let {
        Fact(stringResource(R.string.result_txn_reversed_card), it, last = reference == null)
    }
    reference?.let {
        Fact(stringResource(R.string.result_txn_reversed_reference), it, mono = true, last = true)
    }
}
