/*
 * Loads the merchant's limits into a state flow for the limits screen and turns user events into
 * navigation, a reload or a new sign-in. load asks the container's limits service for data. On
 * success it pairs the value with a flag taken from app config. Every failure result passes
 * through unchanged, and the result becomes a Loadable tagged with the LIMITS screen id.
 */
package com.ixnevel.merchant.feature.limits.limits

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The limits screen. */
class LimitsViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow<Loadable<LimitsView>>(Loadable.Loading)
    val state: StateFlow<Loadable<LimitsView>> = ui.asStateFlow()

    override fun load() {
        // Resets to Loading only while nothing is shown, so a Retry after a success keeps the old
        // data on screen until the new result arrives.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val result: ApiResult<LimitsView> = when (val r = graph.container.limits.getLimits()) {
                is ApiResult.Ok -> {
                    val cfg = graph.config
                    // The KYC tiers are flagged while their config value is present but not yet confirmed.
                    val tiersUnconfirmed = cfg != null &&
                        cfg.value("limits.kycTiers")?.confirmed == false
                    // Rebuilds Ok with the original status, replayed flag and requestId, so
                    // toLoadable sees the same metadata as the raw response.
                    ApiResult.Ok(LimitsView(r.value, tiersUnconfirmed), r.status, r.replayed, r.requestId)
                }
                is ApiResult.Problem, is ApiResult.Unknown, is ApiResult.Offline, is ApiResult.Invalid -> r
            }
            ui.value = result.toLoadable(ScreenId.LIMITS)
        }
    }

    /**
     * Retry reruns the same load path, which keeps any Ready state already shown.
     */
    fun onEvent(e: LimitsEvent) = when (e) {
        LimitsEvent.RequestIncrease -> open(ScreenId.LIMIT_REQUEST)
        LimitsEvent.UpgradeTier     -> open(ScreenId.TIER_UPGRADE)
        LimitsEvent.Back            -> back()
        LimitsEvent.Retry           -> load()
        LimitsEvent.SignIn          -> signInAgain()
    }
}
