/*
 * Renders one payout account's detail screen from a StlAccountDetailUi snapshot and reports every
 * user action back as a StlAccountDetailEvent through onEvent, keeping no state of its own. The
 * top-level composable chooses between the removal success hero and the loadable account detail,
 * and builds the bottom action area from the account and remove states. Detail lays out the
 * account card, the pending-change controls, the nickname editor, the primary note, the
 * passcode-gated removal card and the failure view. Whether to offer "make primary" or "cancel
 * change" is decided by calling StlAccountDetailViewModel.canMakePrimary and cancellable.
 * statusText turns each account status into its label.
 */
package com.ixnevel.merchant.feature.settlements.stl_account_detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PayoutAccountsDetail
import com.ixnevel.merchant.core.net.gen.PayoutAccountsKind
import com.ixnevel.merchant.core.net.gen.PayoutAccountsStatus
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctBanner
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctField
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailureView
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctGhost
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHero
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctKv
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctLink
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPendingChangeNote
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPill
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctKindLabel
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.StepUpStatus
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * الحساب — one payout account: rename it, mark it primary, cancel a pending
 * change, or remove it.
 */
@Composable
fun StlAccountDetailScreen(state: StlAccountDetailUi, onEvent: (StlAccountDetailEvent) -> Unit) {
    // account is non-null only once the load is Ready, so while loading or after a load failure
    // the action area stays empty.
    val account = (state.account as? Loadable.Ready)?.value
    // removed is non-null only in the Removed state, and it then drives the back label, the back
    // handler, the action area and the content together.
    val removed = state.remove as? RemoveState.Removed
    // After removal, backLabel and onBack are both null, so the only way out is the single primary
    // action, which sends the same Accounts event that back sends otherwise.
    AcctPage(
        title = if (removed == null) stringResource(R.string.settlements_stl_account_detail_title) else null,
        onBack = if (removed == null) remember(onEvent) { { onEvent(StlAccountDetailEvent.Accounts) } } else null,
        footer = if (removed != null) {
            {
                // Once the account is gone, the detail actions no longer apply, so this lone
                // button returns to the account list.
                AcctPrimary(
                    stringResource(R.string.settlements_stl_account_detail_back),
                    remember(onEvent) { { onEvent(StlAccountDetailEvent.Accounts) } },
                )
            }
        } else if (account != null && state.remove is RemoveState.Idle) {
            {
                // Primary first, removal below it.
                if (StlAccountDetailViewModel.canMakePrimary(account)) {
                    // This button and the info banner in Detail both depend on canMakePrimary, so
                    // the note appears exactly when this action does.
                    AcctPrimary(
                        stringResource(R.string.settlements_stl_account_detail_primary),
                        remember(onEvent) { { onEvent(StlAccountDetailEvent.MakePrimary) } },
                    )
                }
                // The primary account never gets a remove button. The whole action block exists
                // only while remove is Idle, so when removal is being asked for, the confirmation
                // card inside Detail takes over.
                if (!account.isPrimary) {
                    AcctGhost(
                        stringResource(R.string.settlements_stl_account_detail_remove),
                        remember(onEvent) { { onEvent(StlAccountDetailEvent.AskRemove) } },
                        danger = true,
                    )
                }
            }
        } else null,
    ) {
        // Each handler is wrapped in remember keyed on onEvent, so the lambda is rebuilt only when
        // onEvent itself changes rather than on every recomposition.
        when {
            // The success state replaces the detail — it is the whole screen.
            removed != null -> AcctHero(
                tone = IxnevelTheme.colors.ok,
                icon = IxnevelIcons.check,
                title = stringResource(R.string.settlements_stl_account_detail_removed_heading),
                body = stringResource(
                    R.string.settlements_stl_account_detail_removed_body,
                    removed.institution, ltr(removed.maskedNumber),
                ),
            )
            else -> LoadableContent(
                state = state.account,
                onRetry = remember(onEvent) { { onEvent(StlAccountDetailEvent.Retry) } },
                onSignIn = remember(onEvent) { { onEvent(StlAccountDetailEvent.SignIn) } },
            ) { Detail(it, state, onEvent) }
        }
    }
}

@Composable
private fun Detail(account: PayoutAccountsDetail, state: StlAccountDetailUi, onEvent: (StlAccountDetailEvent) -> Unit) {
    // A short alias for the theme colours, which are read many times below.
    val c = IxnevelTheme.colors
    AcctCard {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier.size(44.dp).background(c.accent.container, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // Iban accounts show the bank icon and every other kind shows the user icon; the
                // icon has no content description because the text beside it names the kind.
                Icon(
                    imageVector = if (account.kind == PayoutAccountsKind.Iban) IxnevelIcons.bank else IxnevelIcons.user,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = c.accent.content,
                )
            }
            // weight(1f) gives the text column all the row width left after the 44dp badge and the
            // 12dp gap.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(account.nickname, style = MaterialTheme.typography.titleSmall)
                Text(
                    stringResource(
                        R.string.settlements_stl_account_detail_account_line,
                        acctKindLabel(account.kind), ltr(account.maskedNumber),
                    ),
                    style = MaterialTheme.typography.bodySmall,
                    color = c.muted,
                )
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Only Verified is drawn in the ok colour and only Verifying in warn; every other
            // status, Unknown included, takes the bad colour.
            AcctPill(
                text = statusText(account.status),
                color = when (account.status) {
                    PayoutAccountsStatus.Verified -> c.ok
                    PayoutAccountsStatus.Verifying -> c.warn
                    else -> c.bad
                },
            )
            Text(
                stringResource(
                    if (account.isPrimary) R.string.settlements_stl_account_detail_is_primary
                    else R.string.settlements_stl_account_detail_not_primary,
                ),
                style = MaterialTheme.typography.bodySmall,
                color = c.muted,
            )
        }
        // These optional rows appear only when the server sent the field, so a missing title or
        // limit simply leaves no row.
        account.titleAtInstitution?.let {
            AcctKv(stringResource(R.string.settlements_stl_account_detail_title_at), it)
        }
        account.monthlyReceiveLimit?.let {
            // The limit is drawn in the row's slot by AmountText from its minor-unit amount,
            // instead of being passed as the row's text.
            AcctKv(stringResource(R.string.settlements_stl_account_detail_limit), "") {
                AmountText(it.amountMinor, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }

    // The pending change stays visible until it is cancelled, with a way to cancel it.
    if (!state.changeCancelled) AcctPendingChangeNote(account.pendingChange)
    // The cancel button needs three things: a pending change exists, no cancel has succeeded in
    // this state, and cancellable accepts the change's state. While cancelling, the label switches
    // and the button is disabled, so the event cannot be sent twice.
    account.pendingChange?.let { change ->
        if (!state.changeCancelled && StlAccountDetailViewModel.cancellable(change.state)) {
            AcctGhost(
                stringResource(
                    if (state.cancelling) R.string.settlements_stl_account_detail_cancelling
                    else R.string.settlements_stl_account_detail_cancel_change,
                ),
                remember(onEvent) { { onEvent(StlAccountDetailEvent.CancelChange) } },
                enabled = !state.cancelling,
            )
        }
    }
    // After a successful cancel, the pending note and its button are hidden, and this ok banner
    // takes their place.
    if (state.changeCancelled) {
        AcctBanner(c.ok, stringResource(R.string.settlements_stl_account_detail_cancelled), null, icon = IxnevelIcons.check)
    }

    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        // The field always shows state.nickname, and each keystroke sends a Name event, so the
        // text changes only when a new state comes back.
        AcctField(
            stringResource(R.string.settlements_stl_account_detail_name),
            state.nickname,
            remember(onEvent) { { v: String -> onEvent(StlAccountDetailEvent.Name(v)) } },
            Modifier.weight(1f),
        )
        // The save link appears only when state.renamed is set; while saving, its label switches
        // to the saving text.
        if (state.renamed) {
            AcctLink(
                stringResource(
                    if (state.saving) R.string.settlements_stl_account_detail_saving
                    else R.string.settlements_stl_account_detail_save,
                ),
                remember(onEvent) { { onEvent(StlAccountDetailEvent.SaveName) } },
            )
        }
    }

    // Shown only when "Mark as primary" is reachable.
    if (StlAccountDetailViewModel.canMakePrimary(account)) {
        // This sits below the name editor and explains the primary action shown in the action
        // area.
        AcctBanner(
            c.info,
            stringResource(R.string.settlements_stl_account_detail_primary_note_title),
            stringResource(R.string.settlements_stl_account_detail_primary_note_body),
            icon = IxnevelIcons.shield,
        )
    }

    // Removal confirmation, behind the passcode.
    (state.remove as? RemoveState.Asking)?.let { ask ->
        AcctCard {
            Text(
                stringResource(R.string.settlements_stl_account_detail_remove_title),
                style = MaterialTheme.typography.titleSmall,
            )
            Text(
                stringResource(R.string.settlements_stl_account_detail_remove_body),
                style = MaterialTheme.typography.bodyMedium,
                color = c.muted,
            )
            // The passcode is entered securely and is locked while the removal request is working.
            AcctField(
                stringResource(R.string.settlements_stl_account_detail_passcode),
                ask.passcode,
                remember(onEvent) { { v: String -> onEvent(StlAccountDetailEvent.Passcode(v)) } },
                secure = true,
                enabled = !ask.working,
            )
            // StepUpStatus renders ask.stepUp inside the card, between the passcode field and the
            // confirm button.
            StepUpStatus(ask.stepUp)
            // Shown when the passcode has to be entered again.
            if (ask.stepUpRequired) {
                // This warning is driven only by ask.stepUpRequired, separately from the step-up
                // status above.
                AcctBanner(
                    c.warn,
                    stringResource(R.string.settlements_stl_account_detail_again_title),
                    stringResource(R.string.settlements_stl_account_detail_again_body),
                    icon = IxnevelIcons.shield,
                )
            }
            // Confirm is enabled only at exactly six characters; for example, five typed digits
            // keep it disabled. While working, it shows the removing text.
            AcctPrimary(
                stringResource(R.string.settlements_stl_account_detail_confirm_remove),
                remember(onEvent) { { onEvent(StlAccountDetailEvent.ConfirmRemove) } },
                busy = ask.working,
                enabled = ask.passcode.length == 6,
                loadingLabel = stringResource(R.string.settlements_stl_account_detail_removing),
            )
            // Keep is disabled while working, so the user cannot back out once a removal request
            // is in progress.
            AcctGhost(
                stringResource(R.string.settlements_stl_account_detail_keep),
                remember(onEvent) { { onEvent(StlAccountDetailEvent.KeepAccount) } },
                enabled = !ask.working,
            )
        }
    }

    // Failures from actions on a loaded account are shown below the content, with the same Retry
    // and SignIn events that LoadableContent uses for load failures.
    val failure = state.failure
    AcctFailureView(
        failure,
        remember(onEvent) { { onEvent(StlAccountDetailEvent.Retry) } },
        remember(onEvent) { { onEvent(StlAccountDetailEvent.SignIn) } },
    )
}

/**
 * Unknown shares the verifying label. Because the when is used as an argument and has no else
 * branch, every status value must be mapped here for it to compile.
 */
@Composable
private fun statusText(status: PayoutAccountsStatus): String = stringResource(
    when (status) {
        PayoutAccountsStatus.Verified -> R.string.settlements_stl_account_detail_status_verified
        PayoutAccountsStatus.Verifying, PayoutAccountsStatus.Unknown -> R.string.settlements_stl_account_detail_status_verifying
        PayoutAccountsStatus.Pending -> R.string.settlements_stl_account_detail_status_pending
        PayoutAccountsStatus.Mismatch -> R.string.settlements_stl_account_detail_status_mismatch
        PayoutAccountsStatus.Failed -> R.string.settlements_stl_account_detail_status_failed
        PayoutAccountsStatus.NotFound -> R.string.settlements_stl_account_detail_status_not_found
        PayoutAccountsStatus.LetterRejected -> R.string.settlements_stl_account_detail_status_letter_rejected
    },
)
