/*
 * Drives the ID-card confirmation screen. load fetches the current check and pairs it with the
 * verdict screen its status maps to. It publishes the result as a Loadable through state, saves
 * the check to drafts and opens any verdict screen. While the status is Checking, load schedules
 * itself again after a short delay, up to a fixed number of times. Confirm posts the confirmation,
 * saves the response and opens the tier screen, or records a failure in the UI state.
 */
package com.ixnevel.merchant.feature.kyc.kyc_cnic_confirm

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycCnicCheckStatus
import com.ixnevel.merchant.core.net.gen.KycCnicConfirmRequest
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class KycCnicConfirmViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(CnicConfirmUi())
    val state: StateFlow<CnicConfirmUi> = ui.asStateFlow()
    /**
     * Counts delayed reloads since the last reset; with 20 attempts 3 seconds apart, polling waits
     * about 60 seconds after the first check.
     */
    private var polls = 0
    /**
     * Remembers the last verdict screen opened, so later polls returning the same status don't
     * open it again.
     */
    private var sentOn: com.ixnevel.merchant.ui.navigation.ScreenId? = null

    override fun load() {
        viewModelScope.launch {
            val result = when (val r = graph.container.kyc.getCnicCheck()) {
                is ApiResult.Ok -> ApiResult.Ok(
                    CnicConfirmData(r.value, screenFor(r.value.status)),
                    r.status,
                    r.replayed,
                    r.requestId,
                )
                is ApiResult.Problem, is ApiResult.Unknown, is ApiResult.Offline, is ApiResult.Invalid -> r
            }
            val loaded = result.toLoadable(ScreenId.KYC_CNIC_CONFIRM)
            ui.update { it.copy(loaded = loaded) }
            // Non-Ready states stop here, so nothing is saved and polling ends after an error.
            val ready = (loaded as? Loadable.Ready)?.value ?: return@launch
            graph.drafts.put(ready.check)
            // Navigate only once per verdict screen.
            ready.next?.takeIf { sentOn != it }?.let { sentOn = it; open(it) }
            // Keep polling while the check is still running, up to a fixed number of attempts.
            if (ready.check.status == KycCnicCheckStatus.Checking && polls < MAX_POLLS) {
                polls += 1
                delay(POLL_SECONDS.seconds)
                // Calls load again, which starts a new coroutine and reruns the fetch, navigation
                // and poll check.
                load()
            }
        }
    }

    /**
     * Any status not listed, Checking included, maps to null, so the user stays on this screen.
     */
    private fun screenFor(status: KycCnicCheckStatus) = when (status) {
        KycCnicCheckStatus.InUse -> ScreenId.KYC_CNIC_IN_USE
        KycCnicCheckStatus.NadraUnavailable -> ScreenId.KYC_NADRA_DOWN
        KycCnicCheckStatus.NameMismatch -> ScreenId.KYC_ID_MISMATCH
        KycCnicCheckStatus.Expired -> ScreenId.KYC_ID_EXPIRED
        KycCnicCheckStatus.NoMatch -> ScreenId.KYC_NADRA_FAIL
        else -> null
    }

    fun onEvent(e: CnicConfirmEvent) {
        when (e) {
            CnicConfirmEvent.Correct -> confirm()
            CnicConfirmEvent.Wrong -> open(ScreenId.KYC_ID_MISMATCH)
            CnicConfirmEvent.Back -> back()
            // After a failed confirm, Retry resends it; otherwise it resets the poll count to zero
            // and reloads.
            CnicConfirmEvent.Retry -> if (ui.value.failure != null) confirm() else { polls = 0; load() }
            CnicConfirmEvent.SignIn -> signInAgain()
            is CnicConfirmEvent.Go -> open(e.screen)
        }
    }

    private fun confirm() {
        // Ignores repeated taps while a confirm request is still running.
        if (ui.value.confirming) return
        ui.update { it.copy(confirming = true, failure = null) }
        viewModelScope.launch {
            when (val r = graph.container.kyc.confirmCnic(KycCnicConfirmRequest(accepted = true, nameSource = "id"))) {
                is ApiResult.Ok -> {
                    graph.drafts.put(r.value)
                    ui.update { it.copy(confirming = false) }
                    open(ScreenId.KYC_TIER)
                }
                else -> ui.update {
                    it.copy(confirming = false, failure = ScreenStates.of(r, ScreenId.KYC_CNIC_CONFIRM.wireframeId))
                }
            }
        }
    }

    private companion object {
        const val MAX_POLLS = 20
        const val POLL_SECONDS = 3
        const val NAME_FROM_ID = "id"
    }
}
