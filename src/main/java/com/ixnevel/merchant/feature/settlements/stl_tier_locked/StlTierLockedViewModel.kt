/*
 * Builds the locked payout tier screen by fetching payout preferences and the list of payout
 * speeds at once, then choosing one speed that is not yet open to show. The state flow starts with
 * the denied flag fixed at construction, and load does nothing while it is set. Each load writes
 * one board result, Failed or Ready, into the flow, and the Retry event calls load again.
 */
package com.ixnevel.merchant.feature.settlements.stl_tier_locked

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesAvailability
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesSpeedChangeRequest
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesTierId
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.refuses
import com.ixnevel.merchant.feature.settlements.stl_accounts.isSample
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Loads the account prefs and speeds in parallel to pick the tier that is locked. */
class StlTierLockedViewModel(
    graph: AppGraph,
) : ScreenViewModel(graph) {
    /**
     * denied is read once, when the view model is created, so load never checks access again
     * later.
     */
    private val ui = MutableStateFlow(StlTierLockedUi(denied = graph.refuses(ScreenId.STL_TIER_LOCKED)))
    val state: StateFlow<StlTierLockedUi> = ui.asStateFlow()

    /** The tier the drafted speed-change request asked about, if any. */
    private val asked: PayoutPreferencesTierId? =
        (graph.drafts.get<PayoutPreferencesSpeedChangeRequest>())?.tierId

    override fun load() {
        if (ui.value.denied) return
        // A board that is already Ready stays on screen while a reload runs; only other states go
        // back to Loading.
        if (ui.value.board !is Loadable.Ready) ui.update { it.copy(board = Loadable.Loading) }
        viewModelScope.launch {
            val (p, s) =
                coroutineScope {
                    val prefs = async { graph.container.payoutPreferences.getPayoutPreferences() }
                    val speeds = async { graph.container.payoutPreferences.listPayoutSpeeds() }
                    // Both requests run concurrently, and coroutineScope waits for both results
                    // before the board is chosen.
                    prefs.await() to speeds.await()
                }
            val board =
                when {
                    // Preferences are checked first, so when both calls fail, the preferences
                    // error is the one shown.
                    p !is ApiResult.Ok -> Loadable.Failed(ScreenStates.of(p, ScreenId.STL_TIER_LOCKED.wireframeId))
                    s !is ApiResult.Ok -> Loadable.Failed(ScreenStates.of(s, ScreenId.STL_TIER_LOCKED.wireframeId))
                    else -> {
                        val notOpen =
                            s.value.speeds.filter {
                                it.availability == PayoutPreferencesAvailability.NotEarned ||
                                    it.availability == PayoutPreferencesAvailability.NextRelease
                            }
                        // Prefer the asked tier, then the first not-earned one, then any not-open one.
                        val locked =
                            notOpen.firstOrNull { it.tierId == asked }
                                ?: notOpen.firstOrNull { it.availability == PayoutPreferencesAvailability.NotEarned }
                                ?: notOpen.firstOrNull()
                        // locked is null when no speed is NotEarned or NextRelease. For example,
                        // with speeds A (NextRelease) and B (NotEarned), A is picked if asked is
                        // A's tier, otherwise B.
                        Loadable.Ready(
                            LockedBoard(
                                locked = locked,
                                current = p.value,
                                release = s.value,
                                rulesSample = isSample(graph, "settlement.enabledTierIds"),
                            ),
                        )
                    }
                }
            // Only the board changes here; denied keeps the value it had at construction.
            ui.update { it.copy(board = board) }
        }
    }

    fun onEvent(e: StlTierLockedEvent) {
        when (e) {
            StlTierLockedEvent.Back -> open(ScreenId.STL_PREFS)
            StlTierLockedEvent.Retry -> load()
            StlTierLockedEvent.SignIn -> signInAgain()
        }
    }
}
