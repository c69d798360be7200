/*
 * Fetches one limit request by id and merges in the expected-by date from a stashed create
 * response, exposing the result as a Loadable state flow. load() can run again on Retry. onEvent
 * maps screen events to navigation, a reload or a new sign-in.
 */
package com.ixnevel.merchant.feature.limits.limit_requested

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequestCreated
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequestEnvelope
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** "Limit requested". Re-reads the request by id. The `expected_by` is this session's stashed
 *  create response, layered in only when it answers the same id. */
class LimitRequestedViewModel(
    graph: AppGraph,
    private val limitRequestId: String,
) : ScreenViewModel(graph) {

    /**
     * The state starts as Loading, so the screen shows progress until the first fetch settles.
     */
    private val ui = MutableStateFlow<Loadable<LimitRequestedView>>(Loadable.Loading)
    val state = ui.asStateFlow()

    override fun load() {
        // The state is reset to Loading only when it is not already Ready, so a reload keeps the
        // current data on screen while the fetch runs.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            @Suppress("UNCHECKED_CAST")
            val result: ApiResult<LimitRequestedView> =
                when (val fetched = graph.container.limits.getLimitRequest(limitRequestId)) {
                    is ApiResult.Ok -> {
                        val env: LimitsLimitRequestEnvelope = fetched.value
                        // The stash holds the last create response, and takeIf drops it unless its
                        // id matches: a stash for request "A" while viewing "B" gives a null
                        // expectedBy.
                        val stashed = graph.drafts.get(LimitsLimitRequestCreated::class)?.limitRequest
                            ?.takeIf { it.limitRequestId == limitRequestId }
                        // The fetch's status, replayed flag and request id are copied over, so
                        // toLoadable sees the same metadata the network call returned.
                        ApiResult.Ok(
                            LimitRequestedView(env.limitRequest, stashed?.expectedBy),
                            fetched.status, fetched.replayed, fetched.requestId,
                        )
                    }
                    // Failures carry no value, so they pass through as they are.
                    is ApiResult.Problem, is ApiResult.Unknown, is ApiResult.Offline, is ApiResult.Invalid ->
                        fetched as ApiResult<LimitRequestedView>
                }
            ui.value = result.toLoadable(ScreenId.LIMIT_REQUESTED)
        }
    }

    fun onEvent(e: LimitRequestedEvent) = when (e) {
        LimitRequestedEvent.BackToLimits -> open(ScreenId.LIMITS)
        LimitRequestedEvent.Track ->
            open(ScreenId.LIMITS_REQUEST_STATUS, limitRequestId)
        LimitRequestedEvent.Retry -> load()
        LimitRequestedEvent.SignIn -> signInAgain()
    }
}
