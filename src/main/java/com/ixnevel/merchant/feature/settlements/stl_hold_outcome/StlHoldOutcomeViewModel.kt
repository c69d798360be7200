/*
 * Backs the hold outcome screen: it fetches one hold into a state flow, routes screen events to
 * navigation, and starts an appeal support conversation whose success opens the chat. All screen
 * state lives in one MutableStateFlow that load and talk each update by copy from coroutines in
 * viewModelScope. The denied flag is fixed at construction and stops every fetch, while the
 * starting flag stops a second conversation start while one is in flight.
 */
package com.ixnevel.merchant.feature.settlements.stl_hold_outcome

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.HoldsDetail
import com.ixnevel.merchant.core.net.gen.SupportStartRequest
import com.ixnevel.merchant.core.net.gen.SupportTopic
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.WriteKey
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.failureOf
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.refuses
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The hold outcome — the signposting screen, not the appeal itself. It fetches
 * the hold and opens an appeal support conversation.
 */
class StlHoldOutcomeViewModel(graph: AppGraph, private val holdId: String) :
    ScreenViewModel(graph) {
    /**
     * The denied value is computed once here, so load and every later re-fetch read this stored
     * flag rather than asking the graph again.
     */
    private val ui = MutableStateFlow(
        StlHoldOutcomeUi(denied = graph.refuses(ScreenId.STL_HOLD_OUTCOME)),
    )
    val state: StateFlow<StlHoldOutcomeUi> = ui.asStateFlow()

    // One appeal-conversation attempt has to be one conversation: a retried
    // [Talk] is the same intent and reuses the key until it is done.
    private val chatKey = WriteKey()

    /**
     * Retry calls this directly, and each call launches its own fetch, so if two overlap the
     * response that arrives last is the one left in state.
     */
    override fun load() {
        // A denied screen does not fetch.
        if (ui.value.denied) return
        // A loaded detail stays on screen while it is re-fetched.
        if (ui.value.hold !is Loadable.Ready) ui.update { it.copy(hold = Loadable.Loading) }
        viewModelScope.launch {
            val response = graph.container.holds.getHold(holdId)
            // Replaces the Ok payload with its hold while keeping status, replay flag and request
            // id; every failure variant passes through unchanged, so toLoadable gets an ApiResult
            // of HoldsDetail either way.
            val result: ApiResult<HoldsDetail> = when (response) {
                is ApiResult.Ok -> ApiResult.Ok(response.value.hold, response.status, response.replayed, response.requestId)
                is ApiResult.Problem -> response
                is ApiResult.Unknown -> response
                is ApiResult.Offline -> response
                is ApiResult.Invalid -> response
            }
            val hold = result.toLoadable(ScreenId.STL_HOLD_OUTCOME)
            ui.update { it.copy(hold = hold) }
        }
    }

    fun onEvent(e: StlHoldOutcomeEvent) {
        when (e) {
            StlHoldOutcomeEvent.SeeSettlements -> open(ScreenId.STL_HOME)
            StlHoldOutcomeEvent.SendDocument -> open(ScreenId.STL_HOLD_UPLOAD, holdId)
            StlHoldOutcomeEvent.Talk -> talk()
            StlHoldOutcomeEvent.Complaint -> open(ScreenId.COMPLAINT_NEW)
            StlHoldOutcomeEvent.Retry ->
                // A conversation failure is dismissed first; otherwise the hold
                // is fetched again.
                if (ui.value.failure != null) {
                    ui.update { it.copy(failure = null) }
                } else {
                    load()
                }
            StlHoldOutcomeEvent.SignIn -> signInAgain()
        }
    }

    /**
     * Starts an appeal support conversation for this hold and opens it.
     */
    private fun talk() {
        // A tap while a start is in flight is dropped, so a double tap sends one request.
        if (ui.value.starting) return
        ui.update { it.copy(starting = true, failure = null) }
        viewModelScope.launch {
            val intent = SupportStartRequest(language = graph.apiLanguage, topic = SupportTopic.Appeal)
            // Every attempt for this hold passes the same intent string, e.g. appeal|H42 for hold
            // H42, so a failed attempt's key is picked up again by the next Talk.
            val result = graph.container.support.startConversation(chatKey.forIntent("appeal|$holdId"), intent)
            if (result is ApiResult.Ok) {
                chatKey.done()
                // The conversation goes into graph.drafts and starting is cleared before open
                // runs.
                graph.drafts.put(result.value)
                ui.update { it.copy(starting = false) }
                open(ScreenId.SUPPORT_CHAT, result.value.conversationId)
            } else {
                // A Problem is a final answer and releases the key; any other
                // failure keeps it for the retry.
                if (result is ApiResult.Problem) chatKey.done()
                // failureOf turns the non-Ok result into the failure shown on screen; a later
                // Retry clears it instead of re-fetching the hold.
                ui.update { it.copy(starting = false, failure = failureOf(result, ScreenId.STL_HOLD_OUTCOME)) }
            }
        }
    }
}
