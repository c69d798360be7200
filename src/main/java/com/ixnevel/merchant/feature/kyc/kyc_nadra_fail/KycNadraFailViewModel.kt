/*
 * Holds the latest CNIC check for the NADRA failure screen as a Loadable in a StateFlow and turns
 * the screen's events into navigation. load fetches the check from the kyc service on
 * viewModelScope and replaces the state with the result. onEvent reads whichever check is
 * currently Ready to route the Other action through screenFor.
 */
package com.ixnevel.merchant.feature.kyc.kyc_nadra_fail

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import com.ixnevel.merchant.core.net.gen.KycCnicCheck
import com.ixnevel.merchant.core.net.gen.KycCnicCheckStatus
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable

/**
 * The capture/NADRA step did not pass. The re-scan path is offered only for a NADRA
 * no-match or unknown state; every other state routes to its own next step. The latest
 * check is fetched on load to drive the copy.
 *
 * Actions:
 *  - Re-scan      → [ScreenId.KYC_CAPTURE]
 *  - NADRA centre → [ScreenId.KYC_ST_PROGRESS]
 *  - Other        → the routed follow-up for the resolved status:
 *                   Read             → [ScreenId.KYC_CNIC_CONFIRM]
 *                   InUse            → [ScreenId.KYC_CNIC_IN_USE]
 *                   Expired          → [ScreenId.KYC_ID_EXPIRED]
 *                   NameMismatch     → [ScreenId.KYC_ID_MISMATCH]
 *                   NadraUnavailable → [ScreenId.KYC_NADRA_DOWN]
 *                   Checking         → [ScreenId.KYC_CAPTURE_CHECK]
 *                   NoMatch/Unknown  → [ScreenId.KYC_NADRA_FAIL]
 */
class KycNadraFailViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Starts as Loading and is written only by load and the coroutine it launches. The screen
     * reads it through state.
     */
    private val ui = MutableStateFlow<Loadable<KycCnicCheck>>(Loadable.Loading)
    val state: StateFlow<Loadable<KycCnicCheck>> = ui.asStateFlow()

    override fun load() {
        // A reload keeps an existing Ready value on screen until the new result arrives, so Retry
        // or a refresh doesn't blank the page. Only a Loading or failed state is reset to Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // The result replaces the state whether it succeeded or failed. Repeated load calls
            // each launch their own fetch, and the last one to finish sets the final state.
            ui.value = graph.container.kyc.getCnicCheck().toLoadable(ScreenId.KYC_NADRA_FAIL)
        }
    }

    fun onEvent(e: KycNadraFailEvent) {
        val c = (ui.value as? Loadable.Ready)?.value
        when (e) {
            KycNadraFailEvent.Rescan -> open(ScreenId.KYC_CAPTURE)
            KycNadraFailEvent.NadraCentre -> open(ScreenId.KYC_ST_PROGRESS)
            // Other does nothing unless a check is Ready. For example, an Expired check opens
            // KYC_ID_EXPIRED.
            KycNadraFailEvent.Other -> c?.let { open(screenFor(it.status)) }
            KycNadraFailEvent.Back -> back()
            KycNadraFailEvent.Retry -> load()
            KycNadraFailEvent.SignIn -> signInAgain()
        }
    }

    companion object {
        /**
         * The per-status destination for the "Other" action. NoMatch and Unknown lead
         * back to this screen; every other outcome gets its own next step.
         */
        fun screenFor(status: KycCnicCheckStatus): ScreenId = when (status) {
            KycCnicCheckStatus.Read -> ScreenId.KYC_CNIC_CONFIRM
            KycCnicCheckStatus.InUse -> ScreenId.KYC_CNIC_IN_USE
            KycCnicCheckStatus.Expired -> ScreenId.KYC_ID_EXPIRED
            KycCnicCheckStatus.NameMismatch -> ScreenId.KYC_ID_MISMATCH
            KycCnicCheckStatus.NadraUnavailable -> ScreenId.KYC_NADRA_DOWN
            KycCnicCheckStatus.Checking -> ScreenId.KYC_CAPTURE_CHECK
            KycCnicCheckStatus.NoMatch,
            KycCnicCheckStatus.Unknown -> ScreenId.KYC_NADRA_FAIL
        }
    }
}
