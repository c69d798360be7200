/*
 * Loads the Home board like the regular board, but when the live read is offline it rebuilds the
 * board from the last cached summary, marked as offline. Events go to the base handler, except
 * Retry, which is handled here first.
 */
package com.ixnevel.merchant.feature.home.home_offline

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.HomeSummary
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.home.home.HomeBoardViewModel
import com.ixnevel.merchant.feature.home.home.HomeEvent
import com.ixnevel.merchant.feature.home.home.HomeUi
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Presenter for the cached / offline Home board. A [HomeBoardViewModel]
 * that tries the live read first and, on [ApiResult.Offline], falls back to
 * the last [HomeSummary] kept in the local draft store.
 */
class HomeOfflineViewModel(
    graph: AppGraph,
) : HomeBoardViewModel<HomeUi>(graph, ScreenId.HOME_OFFLINE) {

    /**
     * The board state is already a HomeUi, so it is returned unchanged.
     */
    override fun boardOf(s: HomeUi) = s

    // Try the live board first; only an Offline result falls back to the
    // cached summary, and without one the Offline result is returned as is.
    override suspend fun read(): ApiResult<HomeUi> =
        reader.read().let { live ->
            if (live is ApiResult.Offline) {
                // The cached HomeSummary from drafts is rebuilt by reader.over with offline set.
                // It is wrapped as Ok with status 200 and the Offline result's request id.
                graph.drafts.get(HomeSummary::class)
                    ?.let { ApiResult.Ok(reader.over(it, offline = true), 200, false, live.requestId) }
                    ?: live
            } else live
        }

    fun onEvent(e: HomeEvent) {
        // Retry sets isRetrying only on a Ready board. In any other state, load() runs without the
        // flag.
        if (e == HomeEvent.Retry) {
            (ui.value as? Loadable.Ready)?.let { ui.value = Loadable.Ready(it.value.copy(isRetrying = true)) }
            load()
            // Returning here keeps Retry from also reaching handle.
            return
        }
        handle(e)
    }
}
