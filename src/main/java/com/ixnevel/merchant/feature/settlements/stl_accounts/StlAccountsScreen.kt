/*
 * Renders the settlement payout accounts screen purely from StlAccountsUi and reports every tap as
 * a StlAccountsEvent through onEvent, so nothing here changes state itself. A denied state
 * replaces the whole page. Otherwise a page with an add action wraps LoadableContent, which hands
 * the loaded PayoutAccountsList to the content lambda. Each account becomes a row with role and
 * status pills inside one shared card. Hold and pending-change notes for every account follow
 * after that card, and cancellation progress is read from state.cancelling and state.cancelled.
 */
package com.ixnevel.merchant.feature.settlements.stl_accounts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PayoutAccountsAccountSummary
import com.ixnevel.merchant.core.net.gen.PayoutAccountsKind
import com.ixnevel.merchant.core.net.gen.PayoutAccountsList
import com.ixnevel.merchant.core.net.gen.PayoutAccountsStatus
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctBanner
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctDenied
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailureView
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctGhost
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctListRow
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPara
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPendingChangeNote
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPill
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctKindLabel
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctMoment
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun StlAccountsScreen(
    state: StlAccountsUi,
    onEvent: (StlAccountsEvent) -> Unit,
) {
    val t = IxnevelTheme.colors
    val title = stringResource(R.string.settlements_stl_accounts_title)

    // The denied check runs before anything else and returns, so a denied user never sees the add
    // action or the account list; its back action sends Home, like the page's back arrow.
    if (state.denied) {
        AcctDenied(title) { onEvent(StlAccountsEvent.Home) }
        return
    }

    AcctPage(
        title = title,
        onBack = { onEvent(StlAccountsEvent.Home) },
        footer = {
            AcctPrimary(
                stringResource(R.string.settlements_stl_accounts_add),
                onClick = { onEvent(StlAccountsEvent.Add) },
            )
        },
    ) {
        // LoadableContent handles the states of state.accounts, with their own retry and sign-in
        // events, and gives the lambda the loaded list.
        LoadableContent(
            state = state.accounts,
            onRetry = { onEvent(StlAccountsEvent.Retry) },
            onSignIn = { onEvent(StlAccountsEvent.SignIn) },
        ) { list: PayoutAccountsList ->
            if (list.items.isEmpty()) {
                // An empty list shows a warning banner in place of an empty card.
                AcctBanner(
                    t.warn,
                    stringResource(R.string.settlements_stl_accounts_none_title),
                    stringResource(R.string.settlements_stl_accounts_none_body),
                    IxnevelIcons.bank,
                )
            } else {
                // All rows share one card, and a divider is drawn before every row except the
                // first, so three accounts give two dividers.
                AcctCard {
                    list.items.forEachIndexed { i, account ->
                        if (i > 0) HorizontalDivider(color = t.line)
                        AccountRow(account, onEvent)
                    }
                }
                // Notes come after the whole card rather than beside each row, so with two
                // accounts both sets of notes sit below the second row, in list order. An account
                // with no hold and no pending change adds nothing.
                list.items.forEach { Notes(it, state, onEvent) }
            }

            // The paragraph and failure view are drawn for both empty and non-empty lists.
            // AcctFailureView shows state.failure, which is separate from the load state that
            // LoadableContent handles.
            AcctPara(stringResource(R.string.settlements_stl_accounts_note))
            AcctFailureView(
                failure = state.failure,
                onRetry = { onEvent(StlAccountsEvent.Retry) },
                onSignIn = { onEvent(StlAccountsEvent.SignIn) },
            )
        }
    }
}

@Composable
private fun AccountRow(
    account: PayoutAccountsAccountSummary,
    onEvent: (StlAccountsEvent) -> Unit,
) {
    val t = IxnevelTheme.colors
    // Verified accounts open only when they are a backup that is not primary.
    val clickable = !(account.status == PayoutAccountsStatus.Verified && (!account.isBackup || account.isPrimary))

    // A null onClick leaves the row not clickable. For example, a verified primary is not
    // clickable, a verified backup that is not primary opens, and a pending primary opens because
    // every non-verified status is clickable.
    AcctListRow(
        icon =
            if (account.kind == PayoutAccountsKind.Iban) {
                IxnevelIcons.bank
            } else {
                IxnevelIcons.user
            },
        title = account.nickname,
        sub = stringResource(R.string.settlements_stl_accounts_line, acctKindLabel(account.kind), account.maskedNumber.ltr()),
        onClick = if (clickable) {
            { onEvent(StlAccountsEvent.Open(account)) }
        } else {
            null
        },
    )
    // The pills sit in their own row under the list row, outside AcctListRow.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // isPrimary decides the role label, so any non-primary account is labelled backup whatever
        // isBackup says.
        AcctPill(
            if (account.isPrimary) {
                stringResource(R.string.settlements_stl_accounts_primary)
            } else {
                stringResource(R.string.settlements_stl_accounts_backup)
            },
            if (account.isPrimary) t.accent else t.info,
        )
        // Verified is ok, Verifying and Pending are warn, and else covers Mismatch, Failed,
        // NotFound, LetterRejected and Unknown.
        AcctPill(
            text = statusText(account.status),
            color = when (account.status) {
                PayoutAccountsStatus.Verified -> t.ok
                PayoutAccountsStatus.Verifying,
                PayoutAccountsStatus.Pending,
                -> t.warn
                else -> t.bad
            },
        )
    }
}

/**
 * Notes under the account card: the payout hold, the pending change and its
 * follow and cancel actions.
 */
@Composable
private fun Notes(
    account: PayoutAccountsAccountSummary,
    state: StlAccountsUi,
    onEvent: (StlAccountsEvent) -> Unit,
) {
    val t = IxnevelTheme.colors
    // A null result from acctMoment means no hold banner is shown.
    val holdUntil = acctMoment(account.payoutHoldUntil)
    if (holdUntil != null) {
        AcctBanner(
            t.warn,
            stringResource(R.string.settlements_stl_accounts_hold_title, account.nickname),
            stringResource(R.string.settlements_stl_accounts_hold_body, holdUntil),
            IxnevelIcons.clock,
        )
    }

    // Accounts without a pending change stop here, after any hold banner.
    val change = account.pendingChange ?: return
    // This check comes before the change note. Once a change id is in state.cancelled, the note
    // and both actions are replaced by one success banner, even while account.pendingChange is
    // still set.
    if (change.changeId in state.cancelled) {
        AcctBanner(
            t.ok,
            stringResource(R.string.settlements_stl_accounts_cancelled, account.nickname),
            null,
            IxnevelIcons.check,
        )
        return
    }

    AcctPendingChangeNote(change)

    // Follow is offered for every pending change that is not cancelled, whether or not it can be
    // cancelled.
    AcctGhost(
        text = stringResource(R.string.settlements_stl_accounts_follow, account.nickname),
        onClick = { onEvent(StlAccountsEvent.FollowChange(change.changeId)) },
    )

    if (StlAccountsViewModel.cancellable(account)) {
        // Only one cancel runs at a time, because a non-null state.cancelling disables every
        // cancel button. For example, with cancelling equal to change A, account A shows the
        // cancelling label, and account B keeps the cancel label but is disabled.
        AcctGhost(
            text =
                if (state.cancelling == change.changeId) {
                    stringResource(R.string.settlements_stl_accounts_cancelling)
                } else {
                    stringResource(R.string.settlements_stl_accounts_cancel)
                },
            onClick = { onEvent(StlAccountsEvent.CancelChange(change.changeId)) },
            enabled = state.cancelling == null,
            subdued = true,
        )
    }
}

/**
 * Localised status label; an unknown status reads as verifying.
 */
@Composable
private fun statusText(status: PayoutAccountsStatus): String =
    when (status) {
        // This when has no else branch, so any new PayoutAccountsStatus constant stops compilation
        // until it is given a label here.
        PayoutAccountsStatus.Verified -> stringResource(R.string.settlements_stl_accounts_status_verified)
        PayoutAccountsStatus.Verifying,
        PayoutAccountsStatus.Unknown,
        -> stringResource(R.string.settlements_stl_accounts_status_verifying)
        PayoutAccountsStatus.Pending -> stringResource(R.string.settlements_stl_accounts_status_pending)
        PayoutAccountsStatus.Mismatch -> stringResource(R.string.settlements_stl_accounts_status_mismatch)
        PayoutAccountsStatus.Failed -> stringResource(R.string.settlements_stl_accounts_status_failed)
        PayoutAccountsStatus.NotFound -> stringResource(R.string.settlements_stl_accounts_status_not_found)
        PayoutAccountsStatus.LetterRejected -> stringResource(R.string.settlements_stl_accounts_status_letter_rejected)
    }
