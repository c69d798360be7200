/*
 * Renders the balance-owed settlement screen from a BalanceOwedUi state and sends every user
 * action back as a BalanceOwedEvent through onEvent. BalanceOwedScreen shows a denied view and
 * stops if the merchant is denied; otherwise it hands state.board to LoadableContent. Once the
 * board is ready, it draws the owed total and its reason, a failed-debit banner, the recovery plan
 * through Step, and any pay-now payment through Payment. The call-to-action area and the payment
 * card both read state.phase, so their buttons disable while the phase is Unsettled. The Unsettled
 * and Refused phases add a status banner or a failure view below the loaded content.
 */
package com.ixnevel.merchant.feature.settlements.balance_owed

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctBanner
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctDenied
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailureView
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctGhost
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHero
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctKv
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPara
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctMoment
import com.ixnevel.merchant.feature.settlements.stl_accounts.stlDay
import com.ixnevel.merchant.core.net.gen.BalancesOwedPayment
import com.ixnevel.merchant.core.net.gen.BalancesOwedPaymentState
import com.ixnevel.merchant.core.net.gen.BalancesOwedReason
import com.ixnevel.merchant.core.net.gen.BalancesRecoveryStep
import com.ixnevel.merchant.core.net.gen.BalancesRecoveryStepStep
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * What the merchant owes and why, how it will be recovered, and the pay-now leg.
 */
@Composable
public fun BalanceOwedScreen(state: BalanceOwedUi, onEvent: (BalanceOwedEvent) -> Unit) {
    val title = stringResource(R.string.settlements_balance_owed_title)
    // A denied state returns before AcctPage is built, so the board and phase are never read and
    // only a back action is offered.
    if (state.denied) {
        AcctDenied(title = title, onBack = { onEvent(BalanceOwedEvent.Back) })
        return
    }
    // board stays null until the Loadable is Ready, which makes canPay false, so while loading or
    // after a load failure the bar offers only Back.
    val board = (state.board as? Loadable.Ready)?.value
    // Paying is offered only while no payment has succeeded or is still pending.
    val canPay = board?.detail?.payNow?.allowed == true &&
        board.payment?.state != BalancesOwedPaymentState.Succeeded &&
        board.payment?.state != BalancesOwedPaymentState.Pending
    AcctPage(
        title = title,
        onBack = { onEvent(BalanceOwedEvent.Back) },
        footer = {
            if (canPay) {
                // The button shows as working while the phase is Paying and is disabled while
                // Unsettled, so no new payment can be started while an earlier outcome is still
                // being checked.
                AcctPrimary(
                    label = stringResource(R.string.settlements_balance_owed_pay),
                    onClick = { onEvent(BalanceOwedEvent.PayNow) },
                    busy = state.phase is OwedPhase.Paying,
                    enabled = state.phase !is OwedPhase.Unsettled,
                )
                AcctGhost(
                    text = stringResource(R.string.settlements_balance_owed_back),
                    onClick = { onEvent(BalanceOwedEvent.Back) },
                )
            } else {
                // When paying is not offered, Back moves from a ghost button to the primary slot,
                // so the bar never shows two back buttons.
                AcctPrimary(
                    label = stringResource(R.string.settlements_balance_owed_back),
                    onClick = { onEvent(BalanceOwedEvent.Back) },
                )
            }
        },
    ) {
        // LoadableContent handles the board's loading and failure states itself and routes retry
        // and sign-in to events; the trailing lambda receives the ready board value.
        LoadableContent(
            state.board,
            onRetry = { onEvent(BalanceOwedEvent.Retry) },
            onSignIn = { onEvent(BalanceOwedEvent.SignIn) },
        ) { board ->
            val detail = board.detail
            // A total of zero or below counts as nothing owed. For example, totalMinor = 0 shows
            // only the check hero and skips the debit banner, recovery plan and payment card, but
            // the phase views at the end still render because they sit outside this branch.
            if (detail.totalMinor <= 0L) {
                AcctHero(
                    tone = IxnevelTheme.colors.ok,
                    icon = IxnevelIcons.check,
                    title = stringResource(R.string.settlements_balance_owed_nothing_title),
                    body = stringResource(R.string.settlements_balance_owed_nothing_body),
                )
            } else {
                AcctCard {
                    Text(
                        stringResource(R.string.settlements_balance_owed_you_owe),
                        style = MaterialTheme.typography.labelLarge,
                        color = IxnevelTheme.colors.muted,
                    )
                    AmountText(
                        detail.totalMinor,
                        style = MaterialTheme.typography.headlineLarge,
                    )
                    Text(
                        reasonText(detail.reason),
                        style = MaterialTheme.typography.bodySmall,
                        color = IxnevelTheme.colors.muted,
                    )
                    // The split line appears only for Both. Each amount goes through formatMinor
                    // and then ltr before it is inserted into the localized template.
                    if (detail.reason == BalancesOwedReason.Both) {
                        Text(
                            stringResource(
                                R.string.settlements_balance_owed_split,
                                formatMinor(detail.refundDebtMinor).ltr(),
                                formatMinor(detail.feeShortfallMinor).ltr(),
                            ),
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                if (board.debitFailed) {
                    // The latest attempt is taken as the last list element; an empty list gives
                    // null, and then no failure reason is added.
                    val attempt = detail.debitAttempts.lastOrNull()
                    // The body joins the failure reason and the retry-date line with a space. When
                    // both are null, joinToString returns an empty string and ifBlank turns it
                    // into null, so the banner shows only its headline. A reason with no
                    // nextRetryAt shows the reason alone.
                    AcctBanner(
                        tone = IxnevelTheme.colors.bad,
                        title = stringResource(R.string.settlements_balance_owed_debit_failed),
                        body = listOfNotNull(
                            attempt?.failureReason,
                            acctMoment(detail.nextRetryAt)?.let {
                                stringResource(R.string.settlements_balance_owed_retry_on, it)
                            },
                        ).joinToString(" ").ifBlank { null },
                        icon = IxnevelIcons.alert,
                    )
                }
                // The whole card, including the agreement clause reference, is skipped when there
                // is no recovery plan.
                if (detail.recoveryPlan.isNotEmpty()) {
                    AcctCard {
                        // The heading wording depends on whether the debit failed, while the steps
                        // listed below stay the same.
                        Text(
                            stringResource(
                                if (board.debitFailed) R.string.settlements_balance_owed_where
                                else R.string.settlements_balance_owed_recover,
                            ),
                            style = MaterialTheme.typography.titleSmall,
                        )
                        detail.recoveryPlan.forEach { Step(it) }
                        AcctKv(
                            stringResource(R.string.settlements_balance_owed_agreement),
                            detail.agreementClauseRef,
                        )
                    }
                }
                // The payment card appears only when the board carries a payment; its button state
                // also depends on the current phase.
                board.payment?.let { Payment(it, state.phase, onEvent) }
            }
            // Phases other than Unsettled and Refused, such as Paying, add nothing here; Paying
            // shows only in the primary button.
            when (val phase = state.phase) {
                is OwedPhase.Unsettled -> Unsettled(phase, onEvent)
                is OwedPhase.Refused -> AcctFailureView(
                    phase.failure,
                    onRetry = { onEvent(BalanceOwedEvent.Retry) },
                    onSignIn = { onEvent(BalanceOwedEvent.SignIn) },
                )
                else -> Unit
            }
        }
    }
}

/**
 * A null reason or any reason not matched here falls through to the refund wording.
 */
@Composable
private fun reasonText(reason: BalancesOwedReason?): String = stringResource(
    when (reason) {
        BalancesOwedReason.FeesOnRefundedSales -> R.string.settlements_balance_owed_why_fees
        BalancesOwedReason.Both -> R.string.settlements_balance_owed_why_both
        else -> R.string.settlements_balance_owed_why_refund
    },
)

@Composable
private fun Step(step: BalancesRecoveryStep) {
    // stlDay may give null, and orEmpty then inserts an empty day into the formatted strings
    // below.
    val day = stlDay(step.scheduledFor).orEmpty()
    when (step.step) {
        BalancesRecoveryStepStep.NextPayout -> AcctKv(
            stringResource(R.string.settlements_balance_owed_first),
            stringResource(R.string.settlements_balance_owed_next_payout, day),
        )
        BalancesRecoveryStepStep.FutureSales -> AcctKv(
            stringResource(R.string.settlements_balance_owed_from),
            stringResource(R.string.settlements_balance_owed_future_sales),
        )
        // The bank-debit line inserts the masked destination after ltr, and inserts an empty
        // string when the mask is null.
        BalancesRecoveryStepStep.BankDebit -> AcctKv(
            stringResource(R.string.settlements_balance_owed_then),
            stringResource(
                R.string.settlements_balance_owed_bank_debit,
                step.destinationMask.orEmpty().ltr(),
                day,
            ),
        )
        // Unknown steps render exactly like FutureSales, so an unrecognised step still produces a
        // row.
        BalancesRecoveryStepStep.Unknown -> AcctKv(
            stringResource(R.string.settlements_balance_owed_from),
            stringResource(R.string.settlements_balance_owed_future_sales),
        )
    }
}

@Composable
private fun Payment(
    payment: BalancesOwedPayment,
    phase: OwedPhase,
    onEvent: (BalanceOwedEvent) -> Unit,
) {
    // Succeeded, Failed and Expired each show only a banner; any other state, such as Pending,
    // shows the Raast payment card with its status-check button.
    when (payment.state) {
        BalancesOwedPaymentState.Succeeded -> AcctBanner(
            tone = IxnevelTheme.colors.ok,
            title = stringResource(R.string.settlements_balance_owed_paid_title),
            body = stringResource(R.string.settlements_balance_owed_paid_body),
            icon = IxnevelIcons.check,
        )
        // failureReason may be null, and then the banner carries only the headline.
        BalancesOwedPaymentState.Failed -> AcctBanner(
            tone = IxnevelTheme.colors.bad,
            title = stringResource(R.string.settlements_balance_owed_pay_failed),
            body = payment.failureReason,
            icon = IxnevelIcons.alert,
        )
        BalancesOwedPaymentState.Expired -> AcctBanner(
            tone = IxnevelTheme.colors.warn,
            title = stringResource(R.string.settlements_balance_owed_pay_expired),
            body = stringResource(R.string.settlements_balance_owed_pay_expired_body),
            icon = IxnevelIcons.clock,
        )
        else -> AcctCard {
            Text(
                stringResource(R.string.settlements_balance_owed_raast_title),
                style = MaterialTheme.typography.titleSmall,
            )
            AmountText(payment.amountMinor, style = MaterialTheme.typography.titleLarge)
            // Without Raast instructions, the card still shows the amount, the expiry and the
            // check button, but no payee details.
            payment.raastInstructions?.let { instructions ->
                AcctKv(
                    stringResource(R.string.settlements_balance_owed_payee),
                    instructions.payeeName,
                )
                AcctKv(
                    stringResource(R.string.settlements_balance_owed_account),
                    instructions.payeeAccountMask.ltr(),
                    mono = true,
                )
                AcctKv(
                    stringResource(R.string.settlements_balance_owed_reference),
                    instructions.reference.ltr(),
                    mono = true,
                )
            }
            // The expiry line is shown only when acctMoment turns expiresAt into text.
            acctMoment(payment.expiresAt)?.let {
                AcctPara(stringResource(R.string.settlements_balance_owed_expires, it))
            }
            // This button is disabled while the phase is Unsettled, matching the Unsettled view's
            // own check button, so only one check control is active at a time.
            AcctGhost(
                text = stringResource(R.string.settlements_balance_owed_check),
                onClick = { onEvent(BalanceOwedEvent.CheckStatus) },
                enabled = phase !is OwedPhase.Unsettled,
            )
        }
    }
}

@Composable
private fun Unsettled(
    phase: OwedPhase.Unsettled,
    onEvent: (BalanceOwedEvent) -> Unit,
) {
    // stillChecking only changes the body wording; the headline and warning tone stay the same for
    // the whole Unsettled phase.
    AcctBanner(
        tone = IxnevelTheme.colors.warn,
        title = stringResource(R.string.settlements_balance_owed_checking_title),
        body = stringResource(
            if (phase.stillChecking) R.string.settlements_balance_owed_checking_still
            else R.string.settlements_balance_owed_checking_body,
        ),
        icon = IxnevelIcons.clock,
    )
    // While a check is running the label changes and the button is disabled, so repeated taps
    // cannot queue duplicate CheckStatus events.
    AcctGhost(
        text = stringResource(
            if (phase.checking) R.string.settlements_balance_owed_checking_now
            else R.string.settlements_balance_owed_check_now,
        ),
        onClick = { onEvent(BalanceOwedEvent.CheckStatus) },
        enabled = !phase.checking,
    )
}
