/*
 * Renders the payout account screen shown after submission: a footer button home, then, once the
 * account has loaded, a clock hero, a verdict banner with a decision link when the status is
 * decided, a detail card, and a pending-change note. All input comes from AcctPendingUi, and every
 * user action goes out as an AcctPendingEvent through onEvent. The loaded account drives the
 * status-dependent parts, while the optional letter receipt supplies only the hero's date and the
 * notify line.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_pending

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PayoutAccountsBankLetterReceivedNotifyViaItem
import com.ixnevel.merchant.core.net.gen.PayoutAccountsStatus
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctBanner
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctGhost
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHero
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctKv
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPendingChangeNote
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctMoment
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Payout account — verification in progress / result.
 *
 * One screen covers the whole post-submit handover:
 *  - a warn-toned clock hero, with the expected decision date when the letter receipt carries one.
 *  - **verified** ([PayoutAccountsStatus.Verified]) — an `ok` banner plus a link to the decision.
 *  - **rejected** ([PayoutAccountsStatus.LetterRejected]) — a `bad` banner with the reviewer's
 *    reason from `letter.rejectReason`, plus a link to the decision.
 *  - a card with the account, its status, the payout state and how the merchant will be told.
 */
@Composable
fun AcctPendingScreen(state: AcctPendingUi, onEvent: (AcctPendingEvent) -> Unit) {
    // The footer's Home button sits outside LoadableContent, so it is present whether the account
    // is loading, failed or loaded.
    AcctPage(
        footer = {
            AcctPrimary(
                label = stringResource(R.string.payoutaccount_acct_pending_home),
                onClick = remember(onEvent) { { onEvent(AcctPendingEvent.Home) } },
            )
        },
    ) {
        // Each event callback is wrapped in remember keyed on onEvent, so the same lambda instance
        // is reused across recompositions until onEvent itself changes.
        LoadableContent(
            state = state.account,
            onRetry = remember(onEvent) { { onEvent(AcctPendingEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(AcctPendingEvent.SignIn) } },
        ) { account ->
            val colors = IxnevelTheme.colors
            // Expected decision date, when the letter receipt carries one.
            val expectedBy = acctMoment(state.received?.expectedBy)

            // Status hero — always the "in progress" clock; a decision shows as a banner below.
            AcctHero(
                tone = colors.warn,
                icon = IxnevelIcons.clock,
                title = stringResource(R.string.payoutaccount_acct_pending_heading),
                body = if (expectedBy != null) {
                    // The dated body is chosen only when acctMoment returns a non-null value; with
                    // no receipt or no expectedBy the plain body is used instead.
                    stringResource(R.string.payoutaccount_acct_pending_body_by, expectedBy)
                } else {
                    stringResource(R.string.payoutaccount_acct_pending_body)
                },
            )

            // Verdict severity line — only once the account has actually been decided.
            when (account.status) {
                // The two decided statuses each get their own banner and a ghost link that emits
                // SeeDecision; every other status adds nothing between the hero and the card.
                PayoutAccountsStatus.Verified -> {
                    AcctBanner(
                        tone = colors.ok,
                        icon = IxnevelIcons.check,
                        title = stringResource(R.string.payoutaccount_acct_pending_approved_title),
                        body = stringResource(R.string.payoutaccount_acct_pending_approved_body),
                    )
                    AcctGhost(
                        text = stringResource(R.string.payoutaccount_acct_pending_see),
                        onClick = remember(onEvent) { { onEvent(AcctPendingEvent.SeeDecision) } },
                    )
                }

                // The body is null when the account has no letter or the letter has no
                // rejectReason, so the rejected banner can show a title with no reason text.
                PayoutAccountsStatus.LetterRejected -> {
                    AcctBanner(
                        tone = colors.bad,
                        icon = IxnevelIcons.alert,
                        title = stringResource(R.string.payoutaccount_acct_pending_rejected_title),
                        body = account.letter?.rejectReason,
                    )
                    AcctGhost(
                        text = stringResource(R.string.payoutaccount_acct_pending_see),
                        onClick = remember(onEvent) { { onEvent(AcctPendingEvent.SeeDecision) } },
                    )
                }

                else -> Unit
            }

            // What we know about the record right now + who was told.
            AcctCard {
                // The account line is the institution and the masked number filled into one format
                // string, with the number passed through ltr() first.
                AcctKv(
                    label = stringResource(R.string.payoutaccount_acct_pending_account),
                    value = stringResource(
                        R.string.payoutaccount_acct_pending_account_line,
                        account.institution,
                        account.maskedNumber.ltr(),
                    ),
                )
                AcctKv(
                    label = stringResource(R.string.payoutaccount_acct_pending_status),
                    value = stringResource(
                        when (account.status) {
                            // This mapping mirrors the banner branches above: only Verified and
                            // LetterRejected get their own text, and every other status reads as
                            // pending.
                            PayoutAccountsStatus.Verified -> R.string.payoutaccount_acct_pending_status_verified
                            PayoutAccountsStatus.LetterRejected -> R.string.payoutaccount_acct_pending_status_rejected
                            else -> R.string.payoutaccount_acct_pending_status_pending
                        },
                    ),
                )
                // A null settlementText falls back to the held-payouts text, so this row is never
                // empty.
                AcctKv(
                    label = stringResource(R.string.payoutaccount_acct_pending_payouts),
                    value = account.settlementText
                        ?: stringResource(R.string.payoutaccount_acct_pending_payouts_held),
                )
                // The channel text depends only on the receipt, not on the account, so it shows
                // its default even while no receipt has been supplied.
                AcctKv(
                    label = stringResource(R.string.payoutaccount_acct_pending_tell),
                    value = told(state.received?.notifyVia),
                )
            }

            AcctPendingChangeNote(account.pendingChange)
        }
    }
}

/** Notify channels; no channel list at all counts as both. */
@Composable
private fun told(via: List<PayoutAccountsBankLetterReceivedNotifyViaItem>?): String = stringResource(
    when {
        // Because && binds tighter than ||, this reads as "null or empty, or both Sms and Email
        // present". Traced: null or [] gives both, [Sms, Email] gives both, [Sms] gives sms,
        // [Email] gives email, and any non-empty list without Sms falls through to the email text.
        via.isNullOrEmpty() || PayoutAccountsBankLetterReceivedNotifyViaItem.Sms in via &&
            PayoutAccountsBankLetterReceivedNotifyViaItem.Email in via ->
            R.string.payoutaccount_acct_pending_tell_both

        PayoutAccountsBankLetterReceivedNotifyViaItem.Sms in via -> R.string.payoutaccount_acct_pending_tell_sms
        else -> R.string.payoutaccount_acct_pending_tell_email
    },
)
