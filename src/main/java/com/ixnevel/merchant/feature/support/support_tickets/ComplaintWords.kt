/*
 * Holds the wording and colour for complaint states. A composable maps each ComplaintsState to a
 * string resource and an Rv1Pill tone and then draws the pill, and an extension decides whether a
 * state counts as closed.
 */
package com.ixnevel.merchant.feature.support.support_tickets

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.ComplaintsState
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Pill
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone

/**
 * The one place the merchant-facing wording and tone for a [ComplaintsState] lives.
 */
@Composable
internal fun ComplaintStatePill(state: ComplaintsState) {
    // The when has no else branch, so adding a ComplaintsState constant stops this from compiling
    // until it is given wording and a tone.
    val (word, tone) = when (state) {
        ComplaintsState.Logged -> R.string.support_support_tickets_state_logged to Rv1Tone.Neutral
        ComplaintsState.InProgress -> R.string.support_support_tickets_state_in_progress to Rv1Tone.Accent
        // Answered shares the Ok tone with Resolved, yet only Resolved counts as closed in
        // isClosed.
        ComplaintsState.Answered -> R.string.support_support_tickets_state_answered to Rv1Tone.Ok
        ComplaintsState.Escalated -> R.string.support_support_tickets_state_escalated to Rv1Tone.Warn
        ComplaintsState.Resolved -> R.string.support_support_tickets_state_resolved to Rv1Tone.Ok
        ComplaintsState.WithOmbudsman ->
            R.string.support_support_tickets_state_ombudsman to Rv1Tone.Warn
        // A state we cannot name reads as the neutral "checking" wording, never as closed.
        ComplaintsState.Unknown -> R.string.support_support_tickets_state_checking to Rv1Tone.Neutral
    }
    // The string is resolved during composition, so the wording follows the current locale.
    Rv1Pill(stringResource(word), tone)
}

/**
 * True only for the one definitively-closed state. `Unknown` is not closed.
 */
internal fun ComplaintsState.isClosed(): Boolean = this == ComplaintsState.Resolved
