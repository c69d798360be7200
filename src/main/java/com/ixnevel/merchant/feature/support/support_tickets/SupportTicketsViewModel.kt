/*
 * Loads the merchant's complaints, splits them into open and closed lists, and publishes them with
 * chat-start progress through one state flow. load and chat each launch a coroutine on
 * viewModelScope and write their outcome back into the shared ui flow. onEvent routes taps to
 * navigation, chat, retry or sign-in.
 */
package com.ixnevel.merchant.feature.support.support_tickets

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.support.support_chat.startSupportChat
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * **My Support Tickets** — `listComplaints` split into open vs closed on ticket state.
 * A failed list lands **inline** as [Loadable.Failed]; Retry re-runs it.
 *
 * Can open the support chat: tapping it calls [startSupportChat]; a failed start is shown
 * inline as a [com.ixnevel.merchant.core.repo.ScreenState].
 */
class SupportTicketsViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow(SupportTicketsUi())
    val state: StateFlow<SupportTicketsUi> = ui.asStateFlow()

    override fun load() {
        // Keeps an already shown list on screen during a reload; only a first or failed load falls
        // back to Loading.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            val r = graph.container.complaints.listComplaints()
            // Any non-Ok result becomes an inline Failed state built for this screen's wireframe
            // id; the two filters use opposite tests of isClosed, so each ticket lands in exactly
            // one list.
            val loaded = when (r) {
                is ApiResult.Ok -> Loadable.Ready(
                    TicketsView(
                        open = r.value.items.filter { !it.state.isClosed() },
                        closed = r.value.items.filter { it.state.isClosed() },
                    ),
                )
                else ->
                    Loadable.Failed(
                        ScreenStates.of(r, ScreenId.SUPPORT_TICKETS.wireframeId),
                    )
            }
            ui.update { it.copy(loaded = loaded) }
        }
    }

    fun onEvent(e: SupportTicketsEvent) {
        when (e) {
            is SupportTicketsEvent.Open ->
                open(ScreenId.COMPLAINT_DETAIL, e.complaintId)
            SupportTicketsEvent.NewComplaint -> open(ScreenId.COMPLAINT_NEW)
            SupportTicketsEvent.HowEscalationWorks -> open(ScreenId.COMPLAINT_ESCALATE)
            SupportTicketsEvent.Chat -> chat()
            SupportTicketsEvent.Back -> open(ScreenId.SET_HELP)
            SupportTicketsEvent.Retry -> {
                // Clears a chat-start failure before reloading, so Retry also dismisses that
                // message.
                ui.update { it.copy(failure = null) }
                load()
            }
            SupportTicketsEvent.SignIn -> signInAgain()
        }
    }

    private fun chat() {
        // Ignores repeat taps while a chat start is in flight; busy is reset on both outcomes
        // below.
        if (ui.value.busy) return
        ui.update { it.copy(busy = true, failure = null) }
        viewModelScope.launch {
            when (val r = startSupportChat(graph)) {
                is ApiResult.Ok -> {
                    // busy is cleared before navigating, so returning to this screen allows
                    // another chat start.
                    ui.update { it.copy(busy = false) }
                    open(ScreenId.SUPPORT_CHAT, r.value.conversationId)
                }
                else ->
                    ui.update {
                        it.copy(
                            busy = false,
                            failure = ScreenStates.of(r, ScreenId.SUPPORT_TICKETS.wireframeId),
                        )
                    }
            }
        }
    }
}
