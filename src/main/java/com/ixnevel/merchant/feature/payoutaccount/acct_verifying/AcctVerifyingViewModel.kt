/*
 * Drives the verifying screen by repeatedly fetching one payout account and publishing each answer
 * through a single state flow. load resets the try counter, cancels any running job and starts
 * poll. Each poll runs one coroutine that fetches, updates the state, and then either opens the
 * next screen, marks a timeout, stops, or waits and calls poll again. The fields ui, job and asked
 * are shared by this chain and by onEvent.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_verifying

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.gen.PayoutAccountsCreated
import com.ixnevel.merchant.core.net.gen.PayoutAccountsDetail
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.secondsOf
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.toScreen
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

/**
 * Account verifying screen. Polls the payout account detail until its status maps to another screen via
 * [toScreen], then opens that screen. After [MAX_ASKS] tries it stops and marks the state as timed out, so the
 * user can check again or see the result.
 *
 * The expected-within time comes from the `PayoutAccountsCreated` draft, used only when it belongs to this
 * account; without it the screen polls with no expected time.
 */
class AcctVerifyingViewModel(
    graph: AppGraph,
    private val payoutAccountId: String,
) : ScreenViewModel(graph) {

    /**
     * The expected time is read once, at construction, so a draft stored later has no effect on
     * this screen.
     */
    private val ui = MutableStateFlow(
        AcctVerifyingUi(
            usuallySeconds = secondsOf(
                graph.drafts.get(PayoutAccountsCreated::class)
                    ?.takeIf { it.payoutAccountId == payoutAccountId }
                    ?.expectedWithin
            )
        )
    )
    val state: StateFlow<AcctVerifyingUi> = ui.asStateFlow()

    private var job: Job? = null
    private var asked = 0

    override fun load() {
        asked = 0
        job?.cancel()
        poll()
    }

    /** Ask once now, then re-ask every [POLL_EVERY] until it leaves verifying or [MAX_ASKS] is spent. */
    private fun poll() {
        // An account already Ready stays shown during re-asks instead of going back to Loading.
        if (ui.value.account !is Loadable.Ready) ui.update { it.copy(account = Loadable.Loading) }
        job = viewModelScope.launch {
            val next = graph.container.payoutAccounts.getAccount(payoutAccountId).toLoadable(ScreenId.ACCT_VERIFYING)
            // The count rises only after an answer arrives. With MAX_ASKS at 20, the twentieth
            // still-verifying answer sets tookLong, after 19 waits of three seconds.
            asked++
            ui.update { it.copy(account = next, tookLong = false) }
            // Any result that is not Ready ends the loop; Retry restarts it through load.
            val detail = (next as? Loadable.Ready<PayoutAccountsDetail>)?.value ?: return@launch
            val screen = toScreen(detail.status)
            if (screen != ScreenId.ACCT_VERIFYING) {
                open(screen, payoutAccountId)
                return@launch
            }
            if (asked >= MAX_ASKS) {
                ui.update { it.copy(tookLong = true) }
                return@launch
            }
            delay(POLL_EVERY)
            // Each re-ask replaces job, so the cancel in load reaches the running step.
            poll()
        }
    }

    fun onEvent(e: AcctVerifyingEvent) {
        when (e) {
            AcctVerifyingEvent.CheckAgain, AcctVerifyingEvent.Retry -> load()
            AcctVerifyingEvent.SeeResult -> {
                // SeeResult does nothing until a Ready account has arrived.
                val detail = (ui.value.account as? Loadable.Ready<PayoutAccountsDetail>)?.value
                if (detail != null) open(toScreen(detail.status), payoutAccountId)
            }
            AcctVerifyingEvent.SignIn -> signInAgain()
        }
    }

    private companion object {
        /** Time between asks. */
        val POLL_EVERY = 3.seconds

        /** Give up asking after this many tries. */
        const val MAX_ASKS = 20
    }
}
