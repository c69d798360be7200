/*
 * Runs the screen shown when a CNIC is already in use. load fetches the CNIC check into a single
 * state flow, which is exposed read-only, and onEvent routes each user action to navigation, a
 * state flag or opening a recovery case. openCase sets the opening flag while its request runs and
 * keeps one key across failed attempts.
 */
package com.ixnevel.merchant.feature.kyc.kyc_cnic_in_use

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthSignupFlow
import com.ixnevel.merchant.core.net.gen.RecoveryLostChannel
import com.ixnevel.merchant.core.net.gen.RecoveryOpenRequest
import com.ixnevel.merchant.core.net.gen.RecoveryOpenRequestAccountHint
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class KycCnicInUseViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow(CnicInUseUi())
    val state: StateFlow<CnicInUseUi> = ui.asStateFlow()
    // Kept until a case is opened, so repeated attempts reuse the same key.
    private var openKey: String? = null

    override fun load() {
        viewModelScope.launch {
            val result = graph.container.kyc.getCnicCheck()
            ui.update { it.copy(loaded = result.toLoadable(ScreenId.KYC_CNIC_IN_USE)) }
        }
    }

    fun onEvent(e: CnicInUseEvent) {
        when (e) {
            CnicInUseEvent.SignIn -> signInAgain()
            is CnicInUseEvent.Lost -> openCase(e.channel)
            CnicInUseEvent.Report -> open(ScreenId.SET_HELP)
            CnicInUseEvent.LostSomething -> ui.update { it.copy(showLost = true, failure = null) }
            // The stored signup draft is dropped before moving to mobile login.
            CnicInUseEvent.LogIn -> { graph.drafts.clear(AuthSignupFlow::class); open(ScreenId.MOBILE) }
            // Retry first only dismisses a shown failure; it reloads only when no failure is
            // showing.
            CnicInUseEvent.Retry -> if (ui.value.failure != null) ui.update { it.copy(failure = null) } else load()
            CnicInUseEvent.Back -> back()
        }
    }

    private fun openCase(channel: RecoveryLostChannel) {
        // Ignores further lost-channel taps while a request is in flight, since opening stays true
        // until the coroutine finishes.
        if (ui.value.opening) return
        // Creates the key on the first attempt and reuses it after failures.
        val key = openKey ?: UUID.randomUUID().toString().also { openKey = it }
        ui.update { it.copy(opening = true, failure = null) }
        viewModelScope.launch {
            // Without a device there is no install id to send, so the attempt ends with a
            // "no-device" error, and the key is kept.
            val device = graph.device?.authDevice() ?: run {
                ui.update { it.copy(opening = false, failure = ScreenState.Error("no-device")) }
                return@launch
            }
            val body = RecoveryOpenRequest(RecoveryOpenRequestAccountHint(device.installId), channel)
            when (val r = graph.container.recovery.openCase(key, body)) {
                is ApiResult.Ok -> {
                    // Clearing the key on success gives the next case a fresh one.
                    openKey = null
                    graph.drafts.put(r.value)
                    ui.update { it.copy(showLost = false, opening = false) }
                    open(ScreenId.ACCOUNT_RECOVERY, r.value.caseId)
                }
                else -> ui.update { it.copy(opening = false, failure = ScreenStates.of(r, ScreenId.KYC_CNIC_IN_USE.wireframeId)) }
            }
        }
    }
}
