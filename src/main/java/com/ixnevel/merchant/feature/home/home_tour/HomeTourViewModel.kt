/*
 * Runs a numbered tour over the home board. The base class loads through read, which pairs each
 * loaded board with the current tip. onEvent moves tip between 1 and LAST_TIP, updating a Ready
 * screen in place.
 */
package com.ixnevel.merchant.feature.home.home_tour

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.home.home.HomeBoardViewModel
import com.ixnevel.merchant.feature.home.home.HomeUi
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * This is the highest tip number, so Next on this tip ends the tour instead of advancing it.
 */
internal const val LAST_TIP = 3

class HomeTourViewModel(graph: AppGraph) : HomeBoardViewModel<TourUi>(graph, ScreenId.HOME_TOUR, false) {

    /**
     * Kept outside the UI state, so a reload through read keeps the tip the user reached.
     */
    private var tip: Int = 1

    override fun boardOf(s: TourUi): HomeUi = s.board

    // Wraps a loaded board with the current tip; other results pass through unchanged.
    override suspend fun read(): ApiResult<TourUi> =
        when (val result = reader.read()) {
            is ApiResult.Ok -> ApiResult.Ok(TourUi(result.value, tip), result.status, result.replayed, result.requestId)
            is ApiResult.Problem -> result
            is ApiResult.Unknown -> result
            is ApiResult.Offline -> result
            is ApiResult.Invalid -> result
        }

    fun onEvent(e: HomeTourEvent) {
        when (e) {
            HomeTourEvent.Next -> when {
                // With LAST_TIP 3, Next on tip 2 moves to tip 3, and Next on tip 3 finishes.
                tip >= LAST_TIP -> finish()
                else -> move(tip + 1)
            }
            // Back on tip 1 does nothing, so tip never drops below 1.
            HomeTourEvent.Back -> if (tip > 1) move(tip - 1)
            HomeTourEvent.Skip -> finish()
            HomeTourEvent.Retry -> load()
            HomeTourEvent.SignIn -> signInAgain()
        }
    }

    private fun move(to: Int) {
        // Only a Ready screen is copied with the new tip. Otherwise only the field changes, and
        // the next read picks it up.
        tip = to
        (ui.value as? Loadable.Ready)?.let { ui.value = Loadable.Ready(it.value.copy(tip = to)) }
    }

    private fun finish() = restart(ScreenId.HOME)
}
