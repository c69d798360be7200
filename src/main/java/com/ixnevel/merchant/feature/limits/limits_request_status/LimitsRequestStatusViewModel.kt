/*
 * Loads one limit request by id and exposes it as loadable state for the status screen. load()
 * fetches through the limits repository, unwraps the response envelope to its limitRequest, and
 * converts the result to Loadable tagged with this screen's id. onEvent routes user actions to
 * navigation, a rerun of load() or sign-in.
 */
package com.ixnevel.merchant.feature.limits.limits_request_status

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequest
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LimitsRequestStatusViewModel(
    graph: AppGraph,
    private val limitRequestId: String,
) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow<Loadable<LimitsLimitRequest>>(Loadable.Loading)
    val state: StateFlow<Loadable<LimitsLimitRequest>> = ui.asStateFlow()

    override fun load() {
        // Keeps data that is already shown on screen during a reload; only a state that is not
        // Ready drops back to Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val result = graph.container.limits.getLimitRequest(limitRequestId)
            // Unwrap the envelope on success; every other outcome passes through unchanged.
            val envelope: ApiResult<LimitsLimitRequest> =
                when (result) {
                    is ApiResult.Ok ->
                        ApiResult.Ok(result.value.limitRequest, result.status, result.replayed, result.requestId)
                    is ApiResult.Problem -> result
                    is ApiResult.Unknown -> result
                    is ApiResult.Offline -> result
                    is ApiResult.Invalid -> result
                }
            // The whole result overwrites the state, so a failed reload replaces data that was
            // Ready.
            ui.value = envelope.toLoadable(ScreenId.LIMITS_REQUEST_STATUS)
        }
    }

    fun onEvent(e: LimitsRequestStatusEvent) {
        when (e) {
            LimitsRequestStatusEvent.BackToLimits -> open(ScreenId.LIMITS)
            LimitsRequestStatusEvent.Back -> back()
            // Retry reuses load(), so the Ready check there decides whether Loading is shown
            // again.
            LimitsRequestStatusEvent.Retry -> load()
            LimitsRequestStatusEvent.SignIn -> signInAgain()
        }
    }
}
