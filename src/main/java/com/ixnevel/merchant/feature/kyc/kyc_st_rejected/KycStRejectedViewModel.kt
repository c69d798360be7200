/*
 * Drives the rejected-KYC screen. load fetches the KYC application and turns it into a Loadable
 * state, and onEvent maps user actions to navigation, a reload or a reapply. A reapply needs a
 * Ready state and sets a flag that blocks repeats. On success it opens the backend's current step,
 * and on error it records a failure.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_rejected

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycStep
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.core.session.Role
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.kyc_review.toScreen
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for KYC ST_REJECTED.
 * Handles reapplication and displays specific rejection reasons.
 */
class KycStRejectedViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow<Loadable<KycStRejectedUi>>(Loadable.Loading)
    val state = ui.asStateFlow()

    override fun load() {
        // Keeps content that is already shown during a refresh; only a state that is not Ready is
        // reset to Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // Only Ok is rebuilt into a KycStRejectedUi, keeping its status, replay flag and
            // request id; other results pass through unchanged for toLoadable.
            val r = when (val res = graph.container.kyc.getApplication()) {
                is ApiResult.Ok -> ApiResult.Ok(
                    KycStRejectedUi(res.value.rejection, graph.session.role == Role.OWNER),
                    res.status,
                    res.replayed,
                    res.requestId,
                )
                is ApiResult.Problem -> res
                is ApiResult.Unknown -> res
                is ApiResult.Offline -> res
                is ApiResult.Invalid -> res
            }
            ui.value = r.toLoadable(ScreenId.KYC_ST_REJECTED)
        }
    }

    fun onEvent(e: KycStRejectedEvent) = when (e) {
        KycStRejectedEvent.Reapply -> reapply()
        KycStRejectedEvent.AskDetail, KycStRejectedEvent.Support -> open(ScreenId.SET_HELP)
        KycStRejectedEvent.CloseAccount -> open(ScreenId.SET_LOGOUT)
        KycStRejectedEvent.SignIn -> signInAgain()
        KycStRejectedEvent.Home -> restart(ScreenId.HOME)
        KycStRejectedEvent.Retry -> load()
    }

    private fun reapply() {
        // Does nothing unless data is loaded; the reapplying flag stops a second tap from sending
        // a duplicate request.
        val cur = ui.value as? Loadable.Ready ?: return
        if (cur.value.reapplying) return
        setReady { it.copy(reapplying = true) }
        viewModelScope.launch {
            val r = graph.container.kyc.reapplyApplication()
            if (r is ApiResult.Ok) {
                setReady { it.copy(reapplying = false) }
                // Pass step from backend
                val step = KycStep.entries.firstOrNull { it.wire == r.value.currentStep }
                open(step?.toScreen() ?: ScreenId.KYC_TYPE)
            } else {
                // Stores the failure on the Ready state instead of replacing it, so the rejection
                // stays on screen.
                setReady { it.copy(reapplying = false, failure = ScreenStates.of(r, ScreenId.KYC_ST_REJECTED.wireframeId)) }
            }
        }
    }

    /**
     * Applies f only to a Ready state and leaves any other state unchanged; update performs the
     * read-modify-write atomically.
     */
    private fun setReady(f: (KycStRejectedUi) -> KycStRejectedUi) =
        ui.update { (it as? Loadable.Ready)?.let { r -> Loadable.Ready(f(r.value)) } ?: it }
}
