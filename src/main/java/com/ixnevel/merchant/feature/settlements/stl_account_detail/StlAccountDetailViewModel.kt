/*
 * Backs the detail screen for one saved payout account: it loads the account into a state flow,
 * then turns screen events into rename, make-primary, remove and withdraw actions. Every action
 * first reads the loaded detail through detail() and does nothing until the account is Ready.
 * Rename sends the loaded version as the expected version. Remove runs through a step-up sheet
 * that reads the passcode typed in the ask dialog. Remove and withdraw each keep an idempotency
 * key that is retired on success or on a Problem, and kept on any other failure so that Retry can
 * replay the same request.
 */
package com.ixnevel.merchant.feature.settlements.stl_account_detail

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PayoutAccountsCancelRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsChangeState
import com.ixnevel.merchant.core.net.gen.PayoutAccountsDetail
import com.ixnevel.merchant.core.net.gen.PayoutAccountsMakePrimaryRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsRemoveRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsRenameRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsStatus
import com.ixnevel.merchant.core.outcome.Digest
import com.ixnevel.merchant.core.outcome.StepUpRun
import com.ixnevel.merchant.core.outcome.StepUpSheet
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.WriteKey
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.failureOf
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A saved payout account's detail: renaming it, making it primary, removing it
 * behind step-up, and withdrawing a pending change.
 *
 * A primary account is never sent for removal.
 */
class StlAccountDetailViewModel(
    graph: AppGraph,
    /** The account this screen shows. */
    private val payoutAccountId: String,
) : ScreenViewModel(graph) {

    /**
     * The single mutable source of screen state; every handler changes it with update on a copy,
     * so fields it does not name survive each change.
     */
    private val ui = MutableStateFlow(StlAccountDetailUi())
    /**
     * A read-only view of the state for the screen to collect.
     */
    val state: StateFlow<StlAccountDetailUi> = ui.asStateFlow()

    /** Idempotency key for removing, tied to the account and its version. */
    private val removeKey = WriteKey()

    /** Idempotency key for withdrawing a pending change, so a retry reuses it. */
    private val cancelKey = WriteKey()

    // Step-up reads the passcode being asked for and the graph's clock.
    private val sheet = StepUpSheet(
        graph.sender,
        { (ui.value.remove as? RemoveState.Asking)?.passcode ?: "" },
        { graph.now().toEpochMilli() },
    )

    /**
     * This is also the fallback for Retry and the refresh after a successful rename or a version
     * conflict.
     */
    override fun load() {
        // Loading shows only until the account has loaded once.
        if (ui.value.account !is Loadable.Ready) ui.update { it.copy(account = Loadable.Loading) }
        viewModelScope.launch {
            val loaded = graph.container.payoutAccounts.getAccount(payoutAccountId).toLoadable(ScreenId.STL_ACCOUNT_DETAIL)
            // When the load fails, detail is null and the nickname field keeps whatever text it
            // already held.
            val detail = (loaded as? Loadable.Ready)?.value
            // The field starts holding the real nickname so save only fires
            // when the merchant has actually changed it.
            ui.update {
                // A Ready load overwrites the nickname field, so a reload discards any unsaved
                // edit.
                it.copy(
                    account = loaded,
                    nickname = detail?.nickname ?: it.nickname,
                )
            }
        }
    }

    /**
     * Returns null while the account is loading or failed, which makes rename, remove and
     * cancelChange return without doing anything.
     */
    private fun detail(): PayoutAccountsDetail? = (ui.value.account as? Loadable.Ready)?.value

    fun onEvent(event: StlAccountDetailEvent) {
        when (event) {
            is StlAccountDetailEvent.Name -> ui.update {
                // Over-long input is cut rather than refused: 45 typed characters keep the first
                // 40. Clearing failure lets a fresh edit hide an earlier error.
                it.copy(nickname = event.text.take(MAX_NICKNAME), failure = null)
            }
            StlAccountDetailEvent.SaveName -> rename()
            StlAccountDetailEvent.MakePrimary -> {
                // Stores a make-primary request as a draft before opening the confirm screen,
                // which receives only the account id.
                graph.drafts.put(PayoutAccountsMakePrimaryRequest(""))
                open(ScreenId.ACCT_CHANGE_CONFIRM, payoutAccountId)
            }

            // Opens the remove dialog with a fresh Asking state each time, so no earlier passcode
            // or step-up flag carries over.
            StlAccountDetailEvent.AskRemove -> ui.update {
                it.copy(remove = RemoveState.Asking(), failure = null)
            }

            StlAccountDetailEvent.KeepAccount -> ui.update { it.copy(remove = RemoveState.Idle) }

            is StlAccountDetailEvent.Passcode -> {
                // Passcode input outside the remove dialog is ignored.
                val asking = ui.value.remove as? RemoveState.Asking ?: return
                // Non-digits are dropped before the length cap applies: "12a3456789" becomes
                // "123456".
                val cleaned = event.text.filter { it.isDigit() }.take(PASSCODE_LENGTH)
                // Identical cleaned input causes no state update, for example a letter typed after
                // six digits.
                if (cleaned != asking.passcode) {
                    // Editing after a failure clears the strip so the new entry is not
                    // judged against the old code.
                    ui.update {
                        it.copy(remove = asking.copy(passcode = cleaned, stepUpRequired = false))
                    }
                }
            }

            StlAccountDetailEvent.ConfirmRemove -> remove()
            StlAccountDetailEvent.CancelChange -> cancelChange()
            StlAccountDetailEvent.Accounts -> open(ScreenId.STL_ACCOUNTS)
            // The order of these checks matters. An open remove dialog with a failure and a full
            // passcode retries the removal before a failed withdrawal is considered, and any other
            // case reloads the account.
            StlAccountDetailEvent.Retry -> when {
                ui.value.failure != null && (ui.value.remove as? RemoveState.Asking)?.passcode?.length == PASSCODE_LENGTH -> remove()
                ui.value.failure != null && ui.value.cancelling -> cancelChange()
                else -> load()
            }

            StlAccountDetailEvent.SignIn -> signInAgain()
        }
    }

    private fun rename() {
        val detail = detail() ?: return
        val now = ui.value
        // The comparison uses trimmed text: "  Ops  " is sent as "Ops", and it is skipped if the
        // saved nickname is already "Ops".
        val next = now.nickname.trim()
        // Blocks a second save while one is in flight, an empty name, and a name that matches the
        // loaded one.
        if (now.saving || next.isEmpty() || next == detail.nickname) return
        ui.update { it.copy(saving = true, failure = null) }
        viewModelScope.launch {
            when (
                val result = graph.container.payoutAccounts.renameAccount(
                    payoutAccountId,
                    PayoutAccountsRenameRequest(nickname = next),
                    ifMatch = detail.version,
                )
            ) {
                is ApiResult.Ok -> {
                    // saving is cleared before the reload starts, so the field is usable again
                    // while the refresh runs.
                    ui.update { it.copy(saving = false) }
                    // Re-read so the header shows the nickname the server kept.
                    load()
                }
                is ApiResult.Problem -> {
                    // The account changed under us — fetch it again rather than retry.
                    if (result.code == "version-conflict") load()
                    // On a version conflict the reload is launched and the failure is still shown,
                    // so the merchant sees the error beside the refreshed account.
                    ui.update {
                        it.copy(
                            saving = false,
                            failure = failureOf(result, ScreenId.STL_ACCOUNT_DETAIL),
                        )
                    }
                }
                else -> ui.update {
                    it.copy(
                        saving = false,
                        failure = failureOf(result, ScreenId.STL_ACCOUNT_DETAIL),
                    )
                }
            }
        }
    }

    private fun remove() {
        val detail = detail() ?: return
        // Removal only proceeds from the ask dialog.
        val asking = ui.value.remove as? RemoveState.Asking ?: return
        // A primary account is never sent for removal.
        if (asking.working || asking.passcode.length != PASSCODE_LENGTH || detail.isPrimary) return
        // stepUpRequired is cleared at the start so that a stale notice does not show while the
        // new attempt runs.
        ui.update { it.copy(remove = asking.copy(working = true, stepUpRequired = false), failure = null) }

        // The intent string joins the id and the version, such as "acc-1|3", so it differs once
        // the account's version changes.
        val key = removeKey.forIntent("${detail.payoutAccountId}|${detail.version}")

        // The step-up sheet wraps the remove call and passes its token in, which ties the removal
        // to the step-up for this one account id.
        viewModelScope.launch {
            when (
                val result = sheet.run(
                    PURPOSE_REMOVE,
                    Digest(targetIds = listOf(detail.payoutAccountId)),
                ) { token ->
                    graph.container.payoutAccounts.removeAccount(
                        detail.payoutAccountId,
                        key,
                        token,
                        PayoutAccountsRemoveRequest(),
                        ifMatch = detail.version,
                    )
                }
            ) {
                is StepUpRun.Blocked -> ui.update {
                    // A blocked step-up clears the passcode and records the sheet state from the
                    // result. The removal key is left untouched.
                    it.copy(
                        remove = asking.copy(
                            working = false,
                            passcode = "",
                            stepUp = result.state,
                        ),
                    )
                }

                is StepUpRun.Refused -> ui.update {
                    // Only the "step-up-required" code raises stepUpRequired. Other refusals just
                    // clear the passcode and copy the sheet's current state.
                    it.copy(
                        remove = asking.copy(
                            working = false,
                            passcode = "",
                            stepUp = sheet.state,
                            stepUpRequired = result.code == "step-up-required",
                        ),
                    )
                }

                is StepUpRun.Done -> when (val envelope = result.result) {
                    is ApiResult.Ok -> {
                        // The key is retired only once the server has accepted the removal.
                        removeKey.done()
                        ui.update {
                            // Replacing Asking with Removed closes the dialog. The institution and
                            // masked number are kept from the detail so the screen can still name
                            // the account after removal.
                            it.copy(
                                remove = RemoveState.Removed(
                                    institution = detail.institution,
                                    maskedNumber = detail.maskedNumber,
                                ),
                            )
                        }
                    }

                    is ApiResult.Problem -> {
                        // A refusal retires the key; the next attempt is a new intent.
                        removeKey.done()
                        ui.update {
                            // Builds from the asking snapshot taken before the launch, so edits
                            // made during the request are replaced.
                            it.copy(
                                remove = asking.copy(working = false, passcode = ""),
                                failure = failureOf(envelope, ScreenId.STL_ACCOUNT_DETAIL),
                            )
                        }
                    }

                    // Any other failure keeps the key so a retry replays the same removal.
                    else -> ui.update {
                        // The passcode is kept here, unlike the Problem branch, so a retry can run
                        // step-up again without retyping.
                        it.copy(
                            remove = asking.copy(working = false),
                            failure = failureOf(envelope, ScreenId.STL_ACCOUNT_DETAIL),
                        )
                    }
                }
            }
        }
    }

    private fun cancelChange() {
        val detail = detail() ?: return
        // With no pending change there is nothing to withdraw, and the call returns. The state is
        // not checked against cancellable here.
        val change = detail.pendingChange ?: return
        // Blocks a second withdrawal while one is in flight.
        if (ui.value.cancelling) return
        // Keyed by the change, so a retry adopts this withdrawal.
        val key = cancelKey.forIntent(change.changeId)
        ui.update { it.copy(cancelling = true, failure = null) }
        viewModelScope.launch {
            when (
                val result = graph.container.payoutAccounts.cancelAccountChange(
                    changeId = change.changeId,
                    idempotencyKey = key,
                    body = PayoutAccountsCancelRequest(),
                )
            ) {
                is ApiResult.Ok -> {
                    // A success retires the key for this changeId and sets changeCancelled for the
                    // screen. The account is not reloaded here.
                    cancelKey.done()
                    ui.update { it.copy(cancelling = false, changeCancelled = true) }
                }
                is ApiResult.Problem -> {
                    // A refusal retires the key too; a new withdrawal is then a new intent.
                    cancelKey.done()
                    ui.update {
                        it.copy(
                            cancelling = false,
                            failure = failureOf(result, ScreenId.STL_ACCOUNT_DETAIL),
                        )
                    }
                }
                else -> ui.update {
                    // A failure that is not a Problem keeps the key, so Retry withdraws the same
                    // change again with the same key.
                    it.copy(
                        cancelling = false,
                        failure = failureOf(result, ScreenId.STL_ACCOUNT_DETAIL),
                    )
                }
            }
        }
    }

    /**
     * Limits and pure rules that the screen can check without an instance.
     */
    companion object {
        /** Digits in the step-up passcode. */
        const val PASSCODE_LENGTH = 6

        /** Longest nickname the field keeps. */
        private const val MAX_NICKNAME = 40

        /** The step-up purpose for removing an account. */
        private const val PURPOSE_REMOVE = "payout_account_remove"

        /** Whether a pending change in this state can still be withdrawn. */
        fun cancellable(state: PayoutAccountsChangeState): Boolean = when (state) {
            // These five states return true; every other change state, including any added later,
            // falls to false.
            PayoutAccountsChangeState.Requested,
            PayoutAccountsChangeState.Cooling,
            PayoutAccountsChangeState.CallbackRequired,
            PayoutAccountsChangeState.AwaitingApprover,
            PayoutAccountsChangeState.ApprovedCooling,
            -> true
            else -> false
        }

        /** Whether this account can be made primary: verified, not primary, with no pending change. */
        fun canMakePrimary(detail: PayoutAccountsDetail): Boolean =
            detail.status == PayoutAccountsStatus.Verified &&
                !detail.isPrimary &&
                detail.pendingChange == null
    }
}
