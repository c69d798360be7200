/*
 * Loads one limit request by its id and exposes it as a Loadable state flow for
 * LimitDeclinedScreen. load() fetches through the container's limits API and unwraps the request
 * from the response. onEvent turns screen events into navigation, a reload or the sign-in helper
 * that ScreenViewModel provides.
 */
package com.ixnevel.merchant.feature.limits.limit_declined

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequest
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LimitDeclinedViewModel(graph: AppGraph, private val limitRequestId: String) :
    ScreenViewModel(graph) {

    /**
     * Starts as Loading until load() writes a result.
     */
    private val ui = MutableStateFlow<Loadable<LimitsLimitRequest>>(Loadable.Loading)
    val state = ui.asStateFlow()

    override fun load() {
        // A retry leaves a request that is already shown on screen. Only a first load or a failed
        // state goes back to Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // Unwrap the envelope on success; other outcomes pass through unchanged.
            val result = when (val r = graph.container.limits.getLimitRequest(limitRequestId)) {
                is ApiResult.Ok -> ApiResult.Ok(r.value.limitRequest, r.status, r.replayed, r.requestId)
                is ApiResult.Problem, is ApiResult.Unknown, is ApiResult.Offline, is ApiResult.Invalid -> r
            }
            ui.value = result.toLoadable(ScreenId.LIMIT_DECLINED)
        }
    }

    fun onEvent(e: LimitDeclinedEvent) = when (e) {
        LimitDeclinedEvent.BackToLimits -> open(ScreenId.LIMITS)
        // Goes through the same path, so Ready data stays visible while the request is fetched
        // again.
        LimitDeclinedEvent.Retry -> load()
        LimitDeclinedEvent.SignIn -> signInAgain()
    }
}
