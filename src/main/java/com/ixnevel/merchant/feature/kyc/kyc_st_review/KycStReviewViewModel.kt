/*
 * Loads the merchant's KYC application and exposes it as a Loadable state for the review screen.
 * The state also carries flags that say whether the session role may open the payout and team
 * screens. User events arrive through onEvent, which either reloads the data or hands navigation
 * to the ScreenViewModel helpers.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_review

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.gate.RouteGate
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

/**
 * Orchestration for KYC-ST-REVIEW. The KYC application is loaded from the repository; Payout
 * follows `ACCT-INTRO` and Team follows `SET-TEAM`, each flagged by the route gate for the
 * session role.
 */
class KycStReviewViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Starts as Loading; only load() writes it, and the screen reads it through the read-only
     * state.
     */
    private val ui = MutableStateFlow<Loadable<KycStReviewUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<KycStReviewUi>> = ui.asStateFlow()

    override fun load() {
        // A reload after success keeps the Ready content on screen instead of flashing back to
        // Loading; any other state shows Loading until the result arrives.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // The role is read once per load, so both gate flags reflect the session role at
            // request time.
            val role = graph.session.role
            ui.value = graph.container.kyc.getApplication().let { r ->
                // Only a successful result carries the application; other outcomes pass through.
                when (r) {
                    is ApiResult.Ok -> ApiResult.Ok(
                        KycStReviewUi(
                            application = r.value,
                            canPayout = RouteGate.allowed(ScreenId.ACCT_INTRO.wireframeId, role),
                            canTeam = RouteGate.allowed(ScreenId.SET_TEAM.wireframeId, role),
                        ),
                        r.status,
                        r.replayed,
                        r.requestId,
                    )
                    is ApiResult.Problem -> r
                    is ApiResult.Unknown -> r
                    is ApiResult.Offline -> r
                    is ApiResult.Invalid -> r
                }.toLoadable(ScreenId.KYC_ST_REVIEW)
            }
        }
    }

    /**
     * The when has no else, so adding an event to the sealed interface forces a branch here; Retry
     * reruns load().
     */
    fun onEvent(e: KycStReviewEvent) = when (e) {
        KycStReviewEvent.Back -> back()
        KycStReviewEvent.Payout -> open(ScreenId.ACCT_INTRO)
        KycStReviewEvent.TapSetup -> open(ScreenId.TAP_SETUP)
        KycStReviewEvent.Team -> open(ScreenId.SET_TEAM)
        KycStReviewEvent.Retry -> load()
        KycStReviewEvent.SignIn -> signInAgain()
    }
}
