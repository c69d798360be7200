/*
 * Shows a KYC CNIC check that NADRA cannot currently verify and lets the user retry, move on, sign
 * in again or go back. load fills the Loadable part of a single NadraDownUi flow, and onEvent
 * routes each screen event to a handler. tryNow needs the check to be Ready, sends a retry
 * request, then either opens the CNIC confirm screen or stays here with the updated retry time.
 * Request errors are kept in failure until a Retry event clears them.
 */
package com.ixnevel.merchant.feature.kyc.kyc_nadra_down

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycCnicCheckStatus
import com.ixnevel.merchant.core.net.gen.KycCnicRetriedStatus
import com.ixnevel.merchant.core.net.gen.KycCnicRetryRequest
import com.ixnevel.merchant.core.repo.ScreenStates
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

class KycNadraDownViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * All changes go through this flow with update; the screen only sees the read-only state
     * below.
     */
    private val ui = MutableStateFlow(NadraDownUi())
    val state: StateFlow<NadraDownUi> = ui.asStateFlow()

    override fun load() {
        viewModelScope.launch {
            graph.container.kyc.getCnicCheck()
                .toLoadable(ScreenId.KYC_NADRA_DOWN)
                .let { loaded -> ui.update { it.copy(loaded = loaded) } }
        }
    }

    fun onEvent(e: NadraDownEvent) {
        when (e) {
            NadraDownEvent.TryNow -> tryNow()
            // Retry first dismisses an error left by tryNow; only when no error is shown does it
            // fetch the check again.
            NadraDownEvent.Retry -> if (ui.value.failure != null) ui.update { it.copy(failure = null) } else load()
            NadraDownEvent.KeepGoing -> open(ScreenId.KYC_DOCS)
            NadraDownEvent.SignIn -> signInAgain()
            NadraDownEvent.Back -> back()
        }
    }

    private fun tryNow() {
        // Until load has produced Ready there is no checkId to send, so the tap is ignored.
        val check = (ui.value.loaded as? Loadable.Ready)?.value ?: return
        // retrying is set before the request starts, so a second tap while it is in flight returns
        // here.
        if (ui.value.retrying) return
        ui.update { it.copy(retrying = true, failure = null) }
        viewModelScope.launch {
            when (val r = graph.container.kyc.retryNadra(KycCnicRetryRequest(check.checkId))) {
                is ApiResult.Ok -> if (r.value.status == KycCnicRetriedStatus.Checking) {
                    ui.update { it.copy(retrying = false) }
                    open(ScreenId.KYC_CNIC_CONFIRM)
                } else {
                    // Still blocked → stay, surface the (possibly new) due date.
                    ui.update {
                        // Keeps the loaded check's other fields but forces status to
                        // NadraUnavailable and takes nextRetryAt from the response.
                        it.copy(
                            retrying = false,
                            loaded = Loadable.Ready(
                                check.copy(
                                    status = KycCnicCheckStatus.NadraUnavailable,
                                    nextRetryAt = r.value.nextRetryAt
                                )
                            )
                        )
                    }
                }

                else ->
                    ui.update {
                        // Any non-Ok result becomes a failure tagged with this screen's wireframe
                        // id, and the loaded check stays as it was.
                        it.copy(
                            retrying = false,
                            failure = ScreenStates.of(r, ScreenId.KYC_NADRA_DOWN.wireframeId)
                        )
                    }
            }
        }
    }
}
