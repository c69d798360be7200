/*
 * Turns a payment outcome into on-screen text. The first UnknownOutcome draws headline, body and
 * optional note from an OutcomeState and, while the phase is CHECKING, a button that asks for a
 * new check. The second UnknownOutcome wraps an UnknownOutcomeController: it copies the
 * controller's state into Compose state, subscribes to updates and forwards button taps to
 * checkNow. MoneyStatusLabel separately maps a status key to a short label.
 */
package com.ixnevel.merchant.ui.components

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.outcome.Note
import com.ixnevel.merchant.core.outcome.OutcomeState
import com.ixnevel.merchant.core.outcome.OutcomeStatusView
import com.ixnevel.merchant.core.outcome.Phase
import com.ixnevel.merchant.core.outcome.UnknownOutcomeController
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import kotlinx.coroutines.launch

/**
 * The when has no else branch, so adding a Phase value fails compilation here and in text until it
 * is mapped.
 */
private fun title(phase: Phase): Int = when (phase) {
    Phase.CHECKING -> R.string.status_unknown
    Phase.SUCCESS -> R.string.outcome_success_title
    Phase.NOT_CHARGED -> R.string.outcome_not_charged_title
    Phase.REVERSED -> R.string.outcome_reversed_title
    Phase.REVERSAL_FAILED -> R.string.outcome_reversal_failed_title
}

private fun text(phase: Phase): Int = when (phase) {
    Phase.CHECKING -> R.string.outcome_checking_text
    Phase.SUCCESS -> R.string.outcome_success_text
    Phase.NOT_CHARGED -> R.string.outcome_not_charged_text
    Phase.REVERSED -> R.string.outcome_reversed_text
    Phase.REVERSAL_FAILED -> R.string.outcome_reversal_failed_text
}

/**
 * Selects the warning line shown under the body; each Note has its own string.
 */
private fun text(note: Note): Int = when (note) {
    Note.STILL_UNKNOWN -> R.string.outcome_note_still
    Note.NO_ANSWER -> R.string.outcome_note_no_answer
    Note.MANUAL_CHECK -> R.string.outcome_note_manual_check
    Note.PROBLEM -> R.string.outcome_note_problem
}

@Composable
fun UnknownOutcome(
    state: OutcomeState,
    onCheckNow: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(stringResource(title(state.phase)), style = MaterialTheme.typography.headlineMedium)
        Text(
            stringResource(text(state.phase)),
            color = IxnevelTheme.colors.muted,
            style = MaterialTheme.typography.bodyMedium,
        )
        // Shown only when the state carries a note; the polite live region lets screen readers
        // announce a changed note without interrupting current speech.
        state.note?.let { note ->
            Text(
                stringResource(text(note)),
                color = IxnevelTheme.colors.warn.content,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
            )
        }
        // The button exists only while checking; when busy it is disabled and its label switches
        // to the in-progress string, so taps are ignored until the running check finishes.
        if (state.phase == Phase.CHECKING) {
            IxnevelButton(
                text = stringResource(if (state.busy) R.string.outcome_checking_now else R.string.outcome_check_now),
                onClick = onCheckNow,
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.busy,
            )
        }
    }
}

@Composable
fun UnknownOutcome(
    controller: UnknownOutcomeController,
    modifier: Modifier = Modifier,
) {
    // Seeded from the controller's current state and reset whenever a different controller
    // instance is passed in.
    var state by remember(controller) { mutableStateOf(controller.state) }
    val scope = rememberCoroutineScope()
    // Keyed on the controller, so a new controller gets its own subscription; on dispose the
    // callback is replaced with a no-op, so later updates stop writing into state from a
    // composition that has left.
    DisposableEffect(controller) {
        controller.setOnState { state = it }
        onDispose { controller.setOnState {} }
    }
    // checkNow runs in a coroutine from the composition's scope, so a check still running is
    // cancelled when this composable leaves the screen.
    UnknownOutcome(
        state = state,
        onCheckNow = { scope.launch { controller.checkNow() } },
        modifier = modifier,
    )
}

/**
 * Any key not listed, for example "refunded", falls through to the generic unknown status string
 * rather than failing; "held" reuses the shared status string instead of a money-specific one.
 */
@StringRes
private fun statusRes(key: String): Int = when (key) {
    "checking_bank" -> R.string.money_status_checking_bank
    "on_its_way" -> R.string.money_status_on_its_way
    "failed" -> R.string.money_status_failed
    "not_charged" -> R.string.money_status_not_charged
    "voided" -> R.string.money_status_voided
    "successful" -> R.string.money_status_successful
    "pending" -> R.string.money_status_pending
    "reversed" -> R.string.money_status_reversed
    "held" -> R.string.status_held
    "paid" -> R.string.money_status_paid
    "declined" -> R.string.money_status_declined
    else -> R.string.status_unknown
}

/**
 * Only the view's key is read; all other fields of the view are ignored here.
 */
@Composable
fun MoneyStatusLabel(view: OutcomeStatusView, modifier: Modifier = Modifier) {
    Text(
        stringResource(statusRes(view.key)),
        modifier = modifier,
        style = MaterialTheme.typography.labelMedium,
    )
}
