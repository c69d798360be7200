/*
 * Renders the confirmation screen for voiding a payment from a VoidConfirmUi snapshot and reports
 * every user action upward as a VoidConfirmEvent. The only state it keeps is the passcode being
 * typed. Ap1Page receives the loaded state with retry and sign-in callbacks, and hands a VoidBoard
 * to both the body (content) and footer lambdas. The current VoidPhase drives both parts
 * together: the body shows payment details, the cutoff note and an Outcome section, and the footer
 * shows the actions that fit that phase. For example, NeedsPasscode puts the entry field in the
 * body and leaves only a way back in the footer.
 */
package com.ixnevel.merchant.feature.transactions.void_confirm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.outcome.StepUpPhase
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Banner
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Card
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Ghost
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Icons
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Kv
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Page
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Primary
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Tone
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.StepUpStatus
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.WriteResultNotice
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Upper bound on passcode length: extra digits are cut off by the filter in Passcode rather than
 * rejected.
 */
private const val PASSCODE_DIGITS = 6

/**
 * Stateless: every control only emits events, so what is shown changes only when the caller passes
 * a new VoidConfirmUi.
 */
@Composable
fun VoidConfirmScreen(
    state: VoidConfirmUi,
    onEvent: (VoidConfirmEvent) -> Unit,
) {
    // Read once so the body and the footer decide from the same phase within one composition.
    val phase = state.phase
    // A refusal that asks for the owner replaces both the footer and the body
    // with the in-place AskOwner panel.
    val ask = (phase as? VoidPhase.Refused)?.state == ScreenState.AskOwner
    // When ask is true the footer lambda draws nothing, so the AskOwner panel in the body is the
    // only path forward.
    Ap1Page(
        title = stringResource(R.string.transactions_void_confirm_title),
        onBack = { onEvent(VoidConfirmEvent.Back) },
        loaded = state.loaded,
        onRetry = { onEvent(VoidConfirmEvent.Retry) },
        onSignIn = { onEvent(VoidConfirmEvent.SignIn) },
        footer = { board -> if (!ask) Footer(board, phase, onEvent) },
        content = { board ->
            if (ask) {
                // onRetry is a no-op here, so this panel offers only sign-in.
                ScreenStateView(
                    state = ScreenState.AskOwner,
                    onRetry = {},
                    onSignIn = { onEvent(VoidConfirmEvent.SignIn) },
                )
            } else {
            // The same board reaches the footer, so the amount on the void button always matches
            // the amount shown in this card.
            val detail = board.detail
            Text(
                stringResource(R.string.transactions_void_confirm_heading),
                style = MaterialTheme.typography.headlineSmall,
            )

            // The card holds the amount, the masked source when known, the payment id in
            // monospace, and a fixed no-fee line.
            Ap1Card {
                Row(
                    Modifier.fillMaxWidth().padding(vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        stringResource(R.string.transactions_void_confirm_amount),
                        color = IxnevelTheme.colors.muted,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // AmountText is given the raw minor-unit amount and formats it itself.
                    AmountText(detail.amountMinor, style = MaterialTheme.typography.bodyMedium)
                }
                // A null masked source leaves the row out entirely instead of showing an empty
                // value.
                detail.sourceMasked?.let { source ->
                    Ap1Kv(
                        k = stringResource(R.string.transactions_void_confirm_source),
                        v = source.ltr(),
                    )
                }
                // Wrapped with ltr, like the source and the cutoff, so the id keeps its character
                // order inside right-to-left text.
                Ap1Kv(
                    k = stringResource(R.string.transactions_void_confirm_id),
                    v = detail.paymentId.ltr(),
                    mono = true,
                )
                // The fee value is a fixed string and is not read from detail.
                Ap1Kv(
                    k = stringResource(R.string.transactions_void_confirm_fee),
                    v = stringResource(R.string.transactions_void_confirm_fee_none),
                )
            }

            Text(
                stringResource(R.string.transactions_void_confirm_body),
                style = MaterialTheme.typography.bodyMedium,
            )

            // The cutoff note; without a known cutoff the plain sentence is shown.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // weight(1f) gives the banner the remaining width, which keeps the optional
                // SampleChip at the row's end.
                Column(Modifier.weight(1f)) {
                    Ap1Banner(
                        tone = Ap1Tone.Neutral,
                        icon = IxnevelIcons.clock,
                        title = board.cutoff?.let {
                            // A non-null cutoff fills the sentence's argument; a null cutoff falls
                            // through the elvis to the plain sentence.
                            stringResource(R.string.transactions_void_confirm_only_before, it.ltr())
                        } ?: stringResource(R.string.transactions_void_confirm_only_before_plain),
                        body = stringResource(R.string.transactions_void_confirm_cutoff_body),
                    )
                }
                // The sample chip depends only on cutoffSample, not on whether a cutoff value
                // exists.
                if (board.cutoffSample) SampleChip()
            }

            // Placed last so result messages appear below the fixed explanation.
            Outcome(board, phase, onEvent)
            }
            },
    )
}

/**
 * The not-allowed banner in Idle and the NotAllowed branch show the same text, but they cannot
 * appear together because phase holds one value.
 */
@Composable
private fun Outcome(
    board: VoidBoard,
    phase: VoidPhase,
    onEvent: (VoidConfirmEvent) -> Unit,
) {
    // A payment that cannot be voided says so while nothing has been tried yet.
    if (!board.allowed && phase is VoidPhase.Idle) {
        Ap1Banner(
            tone = Ap1Tone.Warn,
            icon = IxnevelIcons.alert,
            title = stringResource(R.string.transactions_void_confirm_na_title),
            body = stringResource(R.string.transactions_void_confirm_na_body),
        )
    }
    when (phase) {
        // Nothing is added in the body here; while Submitting, the only feedback is the disabled
        // void button in the footer.
        VoidPhase.Idle, VoidPhase.Submitting -> Unit

        // Same Warn tone as NotAllowed; the clock icon and the cutoff text mark it as a timing
        // refusal.
        VoidPhase.CutoffPassed -> Ap1Banner(
            tone = Ap1Tone.Warn,
            icon = IxnevelIcons.clock,
            title = stringResource(R.string.transactions_void_confirm_cutoff_title),
            body = stringResource(R.string.transactions_void_confirm_cutoff_passed_body),
        )

        VoidPhase.NotAllowed -> Ap1Banner(
            tone = Ap1Tone.Warn,
            icon = IxnevelIcons.alert,
            title = stringResource(R.string.transactions_void_confirm_na_title),
            body = stringResource(R.string.transactions_void_confirm_na_body),
        )

        is VoidPhase.Unsettled -> {
            // Outcome not known yet, with a "still checking" note while it stays so.
            Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                Ap1Banner(
                    tone = Ap1Tone.Warn,
                    icon = IxnevelIcons.clock,
                    title = stringResource(R.string.status_unknown),
                    body = stringResource(R.string.transactions_void_confirm_checking),
                )
                // stillChecking controls only this note; the separate checking flag sets the
                // footer button's label and enabled state.
                if (phase.stillChecking) {
                    Text(
                        stringResource(R.string.outcome_note_still),
                        color = IxnevelTheme.colors.warn.content,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }

        is VoidPhase.NeedsPasscode -> Passcode(phase, onEvent)

        is VoidPhase.Refused -> {
            // A null state shows only the write notice, if there is one. An AskOwner state never
            // reaches this point, because the body is replaced by the panel.
            phase.state?.let {
                // Unlike the AskOwner panel, this one wires Retry through.
                ScreenStateView(
                    state = it,
                    onRetry = { onEvent(VoidConfirmEvent.Retry) },
                    onSignIn = { onEvent(VoidConfirmEvent.SignIn) },
                )
            }
            // What the write did not do, shown under the refusal.
            phase.write?.let { write ->
                WriteResultNotice(result = write)
            }
        }
    }
}

/**
 * Each edit is sent as a Passcode event, but SubmitPasscode carries no digits, so the caller must
 * keep the latest value it received.
 */
@Composable
private fun Passcode(
    phase: VoidPhase.NeedsPasscode,
    onEvent: (VoidConfirmEvent) -> Unit,
) {
    // Saved across recreation such as rotation, and lost once NeedsPasscode leaves composition.
    // Input "12a3456789" becomes "123456": non-digits are dropped before the length cap, and the
    // filtered code, not the raw text, is what gets sent.
    var code by rememberSaveable { mutableStateOf("") }
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Ap1Banner(
            tone = Ap1Tone.Info,
            icon = IxnevelIcons.shield,
            title = stringResource(R.string.transactions_void_confirm_passcode_title),
            body = stringResource(R.string.transactions_void_confirm_passcode_body),
        )
        // Digits only, capped at PASSCODE_DIGITS.
        OutlinedTextField(
            value = code,
            onValueChange = { v ->
                code = v.filter(Char::isDigit).take(PASSCODE_DIGITS)
                onEvent(VoidConfirmEvent.Passcode(code))
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.transactions_void_confirm_passcode_title)) },
            isError = phase.state.phase != StepUpPhase.IDLE,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            singleLine = true,
        )
        // The field above is flagged as an error whenever the step-up phase is not IDLE; this
        // status line explains why.
        StepUpStatus(state = phase.state)
        // One digit is enough to enable the button; the length is not checked against
        // PASSCODE_DIGITS here.
        Ap1Primary(
            text = stringResource(R.string.transactions_void_confirm_passcode_confirm),
            onClick = { onEvent(VoidConfirmEvent.SubmitPasscode) },
            enabled = !phase.busy && code.isNotEmpty(),
        )
    }
}

/**
 * Declared on ColumnScope so its buttons stack inside Ap1Page's footer column.
 */
@Composable
private fun ColumnScope.Footer(
    board: VoidBoard,
    phase: VoidPhase,
    onEvent: (VoidConfirmEvent) -> Unit,
) {
    // True only while Submitting, and used solely to disable the void button during that phase.
    val busy = phase is VoidPhase.Submitting
    val colors = IxnevelTheme.colors
    // Refused has no branch of its own and falls into else, together with Idle and Submitting.
    when (phase) {
        is VoidPhase.Unsettled -> {
            // "Check again" as the filled action, going back as the ghost.
            IxnevelButton(
                text = stringResource(
                    if (phase.checking) R.string.outcome_checking_now else R.string.outcome_check_now,
                ),
                onClick = { onEvent(VoidConfirmEvent.CheckStatus) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !phase.checking,
            )
            // Labelled "back" but sends Keep, the same event as the keep buttons.
            Ap1Ghost(
                text = stringResource(R.string.transactions_void_confirm_back),
                onClick = { onEvent(VoidConfirmEvent.Keep) },
            )
        }

        // Cutoff passed / not allowed — the only way out is keeping the payment.
        VoidPhase.CutoffPassed, VoidPhase.NotAllowed -> Ap1Primary(
            text = stringResource(R.string.transactions_void_confirm_back),
            onClick = { onEvent(VoidConfirmEvent.Keep) },
        )

        // Passcode asked — the entry is in the body; only the way back stays here.
        is VoidPhase.NeedsPasscode -> Ap1Ghost(
            text = stringResource(R.string.transactions_void_confirm_keep),
            onClick = { onEvent(VoidConfirmEvent.Keep) },
        )

        // Idle / Submitting / Refused — the decision stays.
        else -> {
            // A payment that is not allowed gets no void button, only the keep action below.
            if (board.allowed) {
                // Enabled only in Idle. Submitting and Refused keep the button visible but
                // disabled, so a refused void cannot be resent from here.
                Button(
                    onClick = { onEvent(VoidConfirmEvent.Confirm) },
                    enabled = !busy && phase !is VoidPhase.Refused,
                    shape = CircleShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colors.bad.content,
                        contentColor = Color.White,
                    ),
                    modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp),
                ) {
                    // The icon has no content description; the text beside it names the action.
                    Icon(Ap1Icons.close, null, Modifier.padding(end = 8.dp).size(18.dp))
                    // Uses the same amountMinor as the card, passed through formatMinor.
                    Text(
                        // Keep the formatted amount left-to-right inside right-to-left text.
                        stringResource(
                            R.string.transactions_void_confirm_void,
                            formatMinor(board.detail.amountMinor).ltr(),
                        ),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
            // Shown in every else case, including when voiding is not allowed.
            Ap1Ghost(
                text = stringResource(R.string.transactions_void_confirm_keep),
                onClick = { onEvent(VoidConfirmEvent.Keep) },
            )
        }
    }
}
