/*
 * Loads one hold by its id into a state flow and turns screen events into navigation, a retry or a
 * fresh sign-in. The upload permission is set once from the session role when the model is built.
 * load() then fills the hold slot, and Retry calls load() again.
 */
package com.ixnevel.merchant.feature.settlements.stl_hold

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import com.ixnevel.merchant.core.gate.RouteGate
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.HoldsDetailResponse
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.settlements.stl_home.stlFailed
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel

/** stl_hold — a single hold, with upload and support actions. */
class StlHoldViewModel(
    graph: AppGraph,
    private val holdId: String,
) : ScreenViewModel(graph) {

    /**
     * canUpload is computed only here, so it keeps the role the session had when the model was
     * created.
     */
    private val ui = MutableStateFlow(
        StlHoldUi(canUpload = RouteGate.allowed(ScreenId.STL_HOLD_UPLOAD.wireframeId, graph.session.role)),
    )
    val state: StateFlow<StlHoldUi> = ui.asStateFlow()

    override fun load() {
        // A hold that is already shown stays visible while it refreshes. Only a missing or failed
        // hold falls back to Loading.
        if (ui.value.hold !is Loadable.Ready) ui.value = ui.value.copy(hold = Loadable.Loading)
        viewModelScope.launch {
            // A success is cast to HoldsDetailResponse. Any other result becomes the failure state
            // that stlFailed builds for this screen.
            ui.value = ui.value.copy(
                hold = when (val r = graph.container.holds.getHold(holdId)) {
                    is ApiResult.Ok -> Loadable.Ready((r.value as HoldsDetailResponse).hold)
                    else -> stlFailed(r, ScreenId.STL_HOLD)
                },
            )
        }
    }

    fun onEvent(e: StlHoldEvent) {
        when (e) {
            StlHoldEvent.Upload -> open(ScreenId.STL_HOLD_UPLOAD, holdId)
            StlHoldEvent.Support -> open(ScreenId.SET_HELP)
            StlHoldEvent.Home -> open(ScreenId.STL_HOME)
            StlHoldEvent.Retry -> load()
            StlHoldEvent.SignIn -> signInAgain()
        }
    }
}
