/*
 * Renders the closing or closed state of a merchant account from an AccountClosedUi and reports
 * every user action back as an AccountClosedEvent instead of acting on it directly.
 * LoadableContent gates the content on state.board, so the body only runs once a board is present,
 * and the failure, retry and sign-in paths all reuse the Retry and SignIn events. The hero text is
 * joined from up to three optional sentences. Two private helpers turn the final payout into a
 * hero sentence and into a compact amount-and-status value for the detail card, and both map any
 * payout state other than Paid or Scheduled to the unknown wording.
 */
package com.ixnevel.merchant.feature.system.account_closed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.AccountClosureState
import com.ixnevel.merchant.core.net.gen.AccountFinalPayout
import com.ixnevel.merchant.core.net.gen.AccountFinalPayoutState
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.system.kit.SysBanner
import com.ixnevel.merchant.feature.system.kit.SysCard
import com.ixnevel.merchant.feature.system.kit.SysFailure
import com.ixnevel.merchant.feature.system.kit.SysGhost
import com.ixnevel.merchant.feature.system.kit.SysHero
import com.ixnevel.merchant.feature.system.kit.SysIcons
import com.ixnevel.merchant.feature.system.kit.SysKv
import com.ixnevel.merchant.feature.system.kit.SysPage
import com.ixnevel.merchant.feature.system.kit.SysPrimary
import com.ixnevel.merchant.feature.system.kit.SysTone
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.appLanguage

import java.time.Instant

/**
 * Count of trailing characters kept from the masked destination; takeLast returns the whole string
 * when it is shorter than this.
 */
private const val LAST_DIGITS = 4

/** Account closure screen: closure status and date, the final payout, how long
 *  records are retained, and the records download. */
@Composable
fun AccountClosedScreen(state: AccountClosedUi, onEvent: (AccountClosedEvent) -> Unit) {
    Box(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
    ) {
        LoadableContent(
            state = state.board,
            onRetry = { onEvent(AccountClosedEvent.Retry) },
            onSignIn = { onEvent(AccountClosedEvent.SignIn) },
        ) { board ->
            val language = appLanguage()
            val cl = board.closure
            val pay = cl.finalPayout
            // Any closure state other than Closed is treated as still closing, which selects the
            // closing headline and the closing sentence.
            val closed = cl.state == AccountClosureState.Closed

            SysPage(
                actions = {
                    SysFailure(
                        failure = state.failure,
                        onRetry = { onEvent(AccountClosedEvent.Retry) },
                        onSignIn = { onEvent(AccountClosedEvent.SignIn) },
                    )
                    if (board.canDownload) {
                        // Shown only when the board allows downloads. While state.downloading is
                        // true, the label switches to the preparing text and the button is
                        // disabled, so a second Download event cannot be sent during preparation.
                        SysPrimary(
                            label = stringResource(
                                if (state.downloading) R.string.system_account_closed_preparing
                                else R.string.system_account_closed_download,
                            ),
                            onClick = { onEvent(AccountClosedEvent.Download) },
                            enabled = !state.downloading,
                        )
                    }
                    SysGhost(
                        label = stringResource(R.string.system_account_closed_open_new),
                        onClick = { onEvent(AccountClosedEvent.OpenNew) },
                    )
                },
            ) {
                // An unparseable closing timestamp is simply left out.
                val whenStamp = cl.closedAt?.let {
                    // Instant.parse expects an ISO-8601 instant and throws otherwise; runCatching
                    // with getOrNull turns that failure into null, which the when below handles.
                    runCatching { ltr(KarachiTime.dateTime(Instant.parse(it), language)) }.getOrNull()
                }
                val retained = board.recordsRetainedYears?.let {
                    stringResource(R.string.system_account_closed_history, it)
                }
                // listOfNotNull drops the missing parts, so single spaces appear only between
                // sentences that exist. For example, a closed account with an unparseable date, no
                // payout and no retention period yields an empty string, and ifEmpty then passes
                // null as the hero body.
                val body = listOfNotNull(
                    when {
                        // Branch order matters here. A closed account with a date gets the dated
                        // sentence. A closed account without a date contributes nothing rather
                        // than falling through to the closing sentence.
                        closed && whenStamp != null -> stringResource(R.string.system_account_closed_when, whenStamp)
                        closed -> null
                        else -> stringResource(R.string.system_account_closed_closing)
                    },
                    pay?.let { payoutLine(it) },
                    retained,
                ).joinToString(" ")

                SysHero(
                    tone = SysTone.Neutral,
                    icon = SysIcons.ban,
                    title = stringResource(
                        if (closed) R.string.system_account_closed_title
                        else R.string.system_account_closed_title_closing,
                    ),
                    body = body.ifEmpty { null },
                )
                // The chip appears exactly when a retention period was supplied.
                if (retained != null) SampleChip()
                // If there is no payout, the safe call yields null, which never equals
                // UnknownValue, so the banner needs both a payout and that specific state.
                if (pay?.state == AccountFinalPayoutState.UnknownValue) {
                    SysBanner(
                        tone = SysTone.Warn,
                        icon = IxnevelIcons.alert,
                        title = stringResource(R.string.system_account_closed_unknown_title),
                        body = stringResource(R.string.system_account_closed_unknown_body),
                    )
                }
                SysCard {
                    pay?.let {
                        SysKv(
                            label = stringResource(R.string.system_account_closed_final_payout),
                            value = payoutValue(it),
                            divider = false,
                        )
                    }
                    // The divider is drawn only when a payout row sits above it, so a lone
                    // reference row has none.
                    SysKv(
                        label = stringResource(R.string.system_account_closed_reference),
                        value = ltr(cl.reference),
                        mono = true,
                        divider = pay != null,
                    )
                }
            }
        }
    }
}

/**
 * Builds the hero sentence from the amount, formatted from minor units, and a destination made of
 * the bank name plus the last LAST_DIGITS characters of the masked account. Paid and Scheduled
 * each have their own template, and every other state, including UnknownValue, falls to the
 * unknown template.
 */
@Composable
private fun payoutLine(p: AccountFinalPayout): String {
    val amt = ltr(formatMinor(p.amountMinor))
    val dest = stringResource(
        R.string.system_account_closed_bank_last4,
        p.bankName, ltr(p.destinationMasked.takeLast(LAST_DIGITS)),
    )
    return when (p.state) {
        AccountFinalPayoutState.Paid ->
            stringResource(R.string.system_account_closed_payout_paid, amt, dest)
        AccountFinalPayoutState.Scheduled ->
            stringResource(R.string.system_account_closed_payout_scheduled, amt, dest)
        else -> stringResource(R.string.system_account_closed_payout_unknown, amt, dest)
    }
}

/**
 * Produces the card value by pairing the formatted amount with a short status word, using the same
 * three-way state mapping as payoutLine so the hero and the card always agree.
 */
@Composable
private fun payoutValue(p: AccountFinalPayout): String {
    val state = when (p.state) {
        AccountFinalPayoutState.Paid -> R.string.system_account_closed_state_paid
        AccountFinalPayoutState.Scheduled -> R.string.system_account_closed_state_scheduled
        else -> R.string.system_account_closed_state_unknown
    }
    return stringResource(
        R.string.system_account_closed_amount_state,
        ltr(formatMinor(p.amountMinor)), stringResource(state),
    )
}
