/*
 * Fetches the payout account by id and, when that account has no settlement text, the payout speed
 * title, publishing both as one state that the destination collects.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_verified

import androidx.lifecycle.viewModelScope

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PayoutPreferences
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AcctVerifiedViewModel(
    graph: AppGraph,
    private val payoutAccountId: String,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(AcctVerifiedUi())
    val state: StateFlow<AcctVerifiedUi> = ui.asStateFlow()

    override fun load() {
        // Account data that has already loaded stays visible during a retry; only a missing or
        // failed result falls back to Loading.
        if (ui.value.account !is Loadable.Ready) {
            ui.update { it.copy(account = Loadable.Loading) }
        }
        viewModelScope.launch {
            val account = graph.container.payoutAccounts.getAccount(payoutAccountId).toLoadable(ScreenId.ACCT_VERIFIED)
            var speed: String? = null
            // Preferences are requested only after a Ready account that lacks settlementText; in
            // every other case speed stays null.
            if (account is Loadable.Ready && account.value.settlementText == null) {
                // Any non-Ok result fails the safe cast, which leaves the title null instead of
                // failing the screen.
                val prefs = graph.container.payoutPreferences.getPayoutPreferences() as? ApiResult.Ok<PayoutPreferences>
                speed = prefs?.value?.speed?.title
            }
            // One update writes both fields, so a reload also clears a speed title left over from
            // an earlier load.
            ui.update { it.copy(account = account, speedTitle = speed) }
        }
    }

    fun onEvent(e: AcctVerifiedEvent) {
        when (e) {
            AcctVerifiedEvent.Done -> restart(ScreenId.HOME)
            AcctVerifiedEvent.Retry -> load()
            AcctVerifiedEvent.SignIn -> signInAgain()
        }
    }
}
