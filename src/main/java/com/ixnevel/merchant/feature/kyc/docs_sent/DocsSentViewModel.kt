/*
 * Fetches one hold by holdId and exposes it as Loadable state for DocsSentScreen, then maps the
 * screen's events to navigation. Retry calls load() again, which starts a fresh request in
 * viewModelScope.
 */
package com.ixnevel.merchant.feature.kyc.docs_sent

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.HoldsDetail
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * View model for Docs sent — loads the hold so the screen can hide the
 * decision action while the hold is still pending.
 */
class DocsSentViewModel(
    graph: AppGraph,
    private val holdId: String,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow<Loadable<HoldsDetail>>(Loadable.Loading)
    val state: StateFlow<Loadable<HoldsDetail>> = ui.asStateFlow()

    override fun load() {
        // A reload keeps data that is already shown instead of flashing back to Loading; only a
        // first load or a load after a failure shows Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // The response wraps the hold, so Ok is rebuilt around response.value.hold with
            // status, replayed and requestId kept; other variants pass through unchanged.
            val result: ApiResult<HoldsDetail> = when (val response = graph.container.holds.getHold(holdId)) {
                is ApiResult.Ok -> ApiResult.Ok(
                    response.value.hold,
                    response.status,
                    response.replayed,
                    response.requestId,
                )
                is ApiResult.Problem -> response
                is ApiResult.Unknown -> response
                is ApiResult.Offline -> response
                is ApiResult.Invalid -> response
            }
            ui.value = result.toLoadable(ScreenId.DOCS_SENT)
        }
    }

    fun onEvent(e: DocsSentEvent) = when (e) {
        DocsSentEvent.Settlements -> open(ScreenId.STL_HOME)
        // Only Decision passes holdId on, so the outcome screen opens for this same hold.
        DocsSentEvent.Decision -> open(ScreenId.STL_HOLD_OUTCOME, holdId)
        DocsSentEvent.Home -> restart(ScreenId.HOME)
        DocsSentEvent.Retry -> load()
        DocsSentEvent.SignIn -> signInAgain()
    }
}
