/*
 * Loads the suspended-merchant home screen. It fetches the hold list, remembers the first hold's
 * id, then reads the shared home board and merges both into SuspendedUi. The stored id is what
 * recordFor hands to the hold upload screen, so read must run before that navigation can carry a
 * record id.
 */
package com.ixnevel.merchant.feature.home.home_suspended

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.HomeStatusCode
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.home.home.HomeBoardViewModel
import com.ixnevel.merchant.feature.home.home.HomeUi
import com.ixnevel.merchant.ui.navigation.ScreenId

/**
 * Home board for a suspended merchant, extended with the merchant's hold
 * list. [SuspendedUi.riskReview] is set when the summary status code is
 * [HomeStatusCode.RestrictedRisk].
 */
internal class HomeSuspendedViewModel(
    graph: AppGraph,
) : HomeBoardViewModel<SuspendedUi>(graph, ScreenId.HOME_SUSPENDED) {

    /** Id of the first listed hold; threaded into the STL hold upload flow. */
    private var holdId: String? = null

    override suspend fun read(): ApiResult<SuspendedUi> {
        // A failed hold fetch does not fail the screen: any result other than Ok leaves items
        // empty, and the board still loads.
        val holds = graph.container.holds.listHolds()
        val items = (holds as? ApiResult.Ok)?.value?.items.orEmpty()
        // Reassigned on every read, so an empty hold list clears an earlier id back to null.
        holdId = items.firstOrNull()?.holdId
        // Only Ok is rewrapped, keeping its status, replayed and requestId; every other result
        // passes through unchanged.
        return when (val result = reader.read(recordFor = ::recordFor)) {
            is ApiResult.Ok -> ApiResult.Ok(
                SuspendedUi(
                    board = result.value,
                    holds = items,
                    riskReview = result.value.summary.statusLine.code ==
                        HomeStatusCode.RestrictedRisk,
                ),
                result.status,
                result.replayed,
                result.requestId,
            )
            is ApiResult.Problem -> result
            is ApiResult.Unknown -> result
            is ApiResult.Offline -> result
            is ApiResult.Invalid -> result
        }
    }

    /** Only the STL hold upload flow threads a record id. */
    override fun recordFor(screen: ScreenId): String? =
        if (screen == ScreenId.STL_HOLD_UPLOAD) holdId else null

    override fun boardOf(s: SuspendedUi): HomeUi = s.board

    fun onEvent(e: HomeSuspendedEvent) {
        when (e) {
            is HomeSuspendedEvent.Board -> handle(e.event)
            HomeSuspendedEvent.ContactRisk -> open(ScreenId.SET_HELP)
        }
    }
}
