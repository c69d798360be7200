/*
 * Holds the failed-verification screen's state in one StateFlow: load fills in the fetched
 * account, and tryNow sets a retrying flag and a failure. Events all pass through onEvent. A retry
 * needs the account to be Ready first, because its version is sent with the request, so TryNow
 * does nothing until a load has succeeded. A successful retry opens the verifying screen for the
 * same account id.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_failed

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PayoutAccountsDetail
import com.ixnevel.merchant.core.net.gen.PayoutAccountsRetryRequest
import com.ixnevel.merchant.di.AppGraph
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
 * Drives the payout-account verification-failed screen: loads the account details, lets the
 * merchant retry verification ("Try now"), upload a letter, go back or sign in again.
 */
class AcctFailedViewModel(
    graph: AppGraph,
    private val payoutAccountId: String,
) : ScreenViewModel(graph) {

    /**
     * Only this view model writes the mutable flow; state gives the screen a read-only view of it.
     */
    private val ui = MutableStateFlow(AcctFailedUi())
    val state: StateFlow<AcctFailedUi> = ui.asStateFlow()

    override fun load() {
        // Loading is shown only when no account is Ready yet, so a refetch keeps the current
        // details visible until the new result replaces them.
        if (ui.value.account !is Loadable.Ready) ui.update { it.copy(account = Loadable.Loading) }
        viewModelScope.launch {
            ui.update {
                it.copy(
                    account = graph.container.payoutAccounts.getAccount(payoutAccountId)
                        .toLoadable(ScreenId.ACCT_FAILED)
                )
            }
        }
    }

    fun onEvent(e: AcctFailedEvent) {
        when (e) {
            // Retry repeats whichever step failed: a recorded failure with a Ready account means
            // the last verification retry failed, otherwise the load did.
            AcctFailedEvent.Retry -> if (ui.value.failure != null && ui.value.account is Loadable.Ready) tryNow() else load()
            AcctFailedEvent.TryNow -> tryNow()
            AcctFailedEvent.UploadLetter -> {
                // The account is stored as a draft only when it is loaded, but the letter screen
                // opens either way.
                val acc = (ui.value.account as? Loadable.Ready<PayoutAccountsDetail>)?.value
                if (acc != null) graph.drafts.put(acc)
                open(ScreenId.ACCT_LETTER)
            }
            AcctFailedEvent.Back -> open(ScreenId.ACCT_HOLDER)
            AcctFailedEvent.SignIn -> signInAgain()
        }
    }

    private fun tryNow() {
        val current = ui.value
        // Without a Ready account there is no version to send, so the retry is skipped without any
        // message.
        val acc = (current.account as? Loadable.Ready<PayoutAccountsDetail>)?.value ?: return
        // The retrying flag blocks duplicate requests from repeated taps, and every result branch
        // clears it.
        if (current.retrying) return
        ui.update { it.copy(retrying = true) }
        viewModelScope.launch {
            when (val r = graph.container.payoutAccounts
                .retryVerification(payoutAccountId, PayoutAccountsRetryRequest(), ifMatch = acc.version)) {
                is ApiResult.Ok -> {
                    ui.update { it.copy(retrying = false) }
                    open(ScreenId.ACCT_VERIFYING, payoutAccountId)
                }
                is ApiResult.Problem -> {
                    // On a version conflict the account is refetched; the problem is surfaced either way.
                    if (r.code == "version-conflict") load()
                    ui.update { it.copy(retrying = false, failure = failureOf(r, ScreenId.ACCT_FAILED)) }
                }
                else -> ui.update { it.copy(retrying = false, failure = failureOf(r, ScreenId.ACCT_FAILED)) }
            }
        }
    }
}
