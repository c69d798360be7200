/*
 * Drives a support chat screen through one SupportChatUi state flow, which every operation reads
 * and replaces with copies. load launches read, which fetches the conversation, then its messages,
 * then one stream frame when the chat is live, and publishes a Ready view only after all three
 * steps. If a fetch fails, read stops and the screen becomes Failed. onEvent routes user actions
 * to send, end and newChat, which are guarded by the sending and busy flags, call the support API
 * with the draft token and merge the result into the current view. A "conversation-ended" problem
 * from send or end starts a fresh read, so the screen shows the server's state.
 */
package com.ixnevel.merchant.feature.support.support_chat

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.SupportConversationStarted
import com.ixnevel.merchant.core.net.gen.SupportConversationState
import com.ixnevel.merchant.core.net.gen.SupportMessage
import com.ixnevel.merchant.core.net.gen.SupportMessageFrom
import com.ixnevel.merchant.core.net.gen.SupportSendRequest
import com.ixnevel.merchant.core.net.gen.SupportStreamAgentTyping
import com.ixnevel.merchant.core.net.gen.SupportStreamConversationUpdated
import com.ixnevel.merchant.core.net.gen.SupportStreamMessageCreated
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/* Support chat screen: loads the conversation and its messages, sends,
 * ends and restarts chats. */
class SupportChatViewModel(graph: AppGraph, private val conversationId: String) :
    ScreenViewModel(graph) {

    /**
     * The only writable state; every update goes through ui.update so concurrent coroutines each
     * apply their change to the latest value.
     */
    private val ui = MutableStateFlow(SupportChatUi())
    val state: StateFlow<SupportChatUi> = ui.asStateFlow()

    /** Conversation token from the started-chat draft, only if that draft
     *  belongs to this conversation. */
    private fun token(): String? =
        (graph.drafts.get<SupportConversationStarted>()?.takeIf {
            // The stored draft may come from a different chat, so its token is used only when the
            // ids match; otherwise calls get a null token.
            it.conversationId == conversationId
        })?.conversationToken

    override fun load() {
        // A screen that is already Ready keeps its content during a refresh instead of switching
        // back to Loading.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch { read() }
    }

    private suspend fun read() {
        val accessToken = token()
        val support = graph.container.support
        // The conversation is fetched first, and a failure here ends read before messages are
        // requested, so Failed describes the first failing call.
        val convoRes = support.getConversation(conversationId, accessToken)
        if (convoRes !is ApiResult.Ok) {
            ui.update { it.copy(loaded = Loadable.Failed(ScreenStates.of(convoRes, ScreenId.SUPPORT_CHAT.wireframeId))) }
            return
        }
        val msgRes = support.listMessages(conversationId, xConversationToken = accessToken)
        if (msgRes !is ApiResult.Ok) {
            ui.update { it.copy(loaded = Loadable.Failed(ScreenStates.of(msgRes, ScreenId.SUPPORT_CHAT.wireframeId))) }
            return
        }
        // While the conversation is live, read one stream frame after the
        // last fetched message: either the agent typing state, or a message
        // not yet in the list, which is appended. Any failure keeps the
        // fetched messages as they are.
        var messages = msgRes.value.items
        // Stays false unless a typing frame arrives, so an ended chat or a failed stream never
        // shows the indicator.
        var agentTyping = false
        if (convoRes.value.state == SupportConversationState.Live) {
            // Null when no messages were fetched; otherwise the stream is asked for what follows
            // the newest listed id.
            val cursor = messages.lastOrNull()?.messageId
            (support.streamConversation(conversationId, cursor, accessToken) as? ApiResult.Ok)
                ?.value?.let { frame ->
                    when (frame) {
                        is SupportStreamAgentTyping -> agentTyping = frame.typing
                        // A change of the conversation itself shows on the next read.
                        is SupportStreamConversationUpdated -> Unit
                        is SupportStreamMessageCreated -> {
                            // Skips a frame whose id is already listed; for example, if the list
                            // ends with m5 and the frame carries m5, nothing is appended.
                            if (messages.none { it.messageId == frame.messageId }) {
                                // The frame's sender is mapped to SupportMessageFrom by matching
                                // wire values, and falls back to Unknown when no entry matches.
                                messages =
                                    messages + SupportMessage(
                                        from =
                                            SupportMessageFrom.entries
                                                .find { it.wire == frame.from.wire }
                                                ?: SupportMessageFrom.Unknown,
                                        lang = frame.lang,
                                        messageId = frame.messageId,
                                        sentAt = frame.sentAt,
                                        text = frame.text,
                                    )
                            }
                        }
                    }
                }
        }
        // The draft is read again so that initialEta is set only for the chat that was just
        // started; on any other visit it is null.
        val started =
            graph.drafts.get<SupportConversationStarted>()
                ?.takeIf { it.conversationId == conversationId }
        // A successful read clears error, so an earlier failure banner disappears after Retry or
        // after the refresh triggered from send or end.
        ui.update {
            it.copy(
                loaded =
                    Loadable.Ready(
                        ChatView(
                            conversation = convoRes.value,
                            messages = messages,
                            agentTyping = agentTyping,
                            initialEta = started?.estimatedWaitSeconds,
                        )
                    ),
                error = null,
            )
        }
    }

    fun onEvent(e: SupportChatEvent) {
        when (e) {
            is SupportChatEvent.Draft -> ui.update { it.copy(draft = e.text) }
            SupportChatEvent.Send -> send()
            SupportChatEvent.End -> end()
            SupportChatEvent.NewChat -> newChat()
            // The target depends on the session: HOME when signed in, WELCOME otherwise.
            SupportChatEvent.Solved ->
                restart(if (graph.session.signedIn) ScreenId.HOME else ScreenId.WELCOME)
            SupportChatEvent.SeeCase ->
                ui.value.view?.conversation?.linkedComplaint?.let {
                    // Does nothing until a view exists and the conversation has a linked
                    // complaint.
                    open(ScreenId.COMPLAINT_DETAIL, it.complaintId)
                }
            SupportChatEvent.RaiseComplaint -> {
                // Hand the conversation over to the new complaint screen.
                ui.value.view?.conversation?.let { graph.drafts.put(it) }
                open(ScreenId.COMPLAINT_NEW)
            }
            SupportChatEvent.Back ->
                back()
            SupportChatEvent.Retry -> {
                // The error is cleared before load, so a stale message does not stay visible while
                // the reload runs.
                ui.update { it.copy(error = null) }
                load()
            }
            SupportChatEvent.SignIn -> signInAgain()
        }
    }

    private fun send() {
        val cur = ui.value
        // Trimmed, so a draft of only whitespace counts as empty and is not sent.
        val text = cur.draft.trim()
        val view = cur.view ?: return
        if (
            text.isEmpty() || cur.sending || view.conversation.state == SupportConversationState.Ended
        )
            // Sending is ignored before the view loads, while an earlier send is still running,
            // and after the chat has ended.
            return
        // The same value is the idempotency key and the message's clientMsgId, which ties the
        // request to the message it creates.
        val clientMsgId = UUID.randomUUID().toString() // client-side message id
        // offline is reset here and set again only if this attempt also finds no connection.
        ui.update { it.copy(sending = true, error = null, offline = false) }
        viewModelScope.launch {
            val r =
                graph.container.support.sendMessage(
                    conversationId = conversationId,
                    idempotencyKey = clientMsgId,
                    body = SupportSendRequest(clientMessageId = clientMsgId, text = text),
                    xConversationToken = token(),
                )
            when (r) {
                is ApiResult.Ok -> {
                    // The message is built locally from the server's id and timestamp plus the
                    // sent text, so no refetch is needed.
                    val sent =
                        SupportMessage(
                            clientMessageId = clientMsgId,
                            from = SupportMessageFrom.Merchant,
                            lang = graph.apiLanguage,
                            messageId = r.value.messageId,
                            sentAt = r.value.sentAt,
                            text = text,
                        )
                    // The message is appended to the view current at completion, not the one from
                    // cur, so changes made during the request are kept; the draft is cleared only
                    // here.
                    ui.update { c ->
                        c.copy(
                            sending = false,
                            draft = "",
                            loaded =
                                c.view?.let { v ->
                                    Loadable.Ready(v.copy(messages = v.messages + sent))
                                } ?: c.loaded,
                        )
                    }
                }
                is ApiResult.Offline ->
                    ui.update { it.copy(sending = false, offline = true) } // draft kept
                else -> {
                    ui.update {
                        it.copy(
                            sending = false,
                            error = ScreenStates.of(r, ScreenId.SUPPORT_CHAT.wireframeId)
                        )
                    }
                    // The server reports the chat as ended, so read reloads it; if that read
                    // succeeds, the ended state replaces the view and the error just set is
                    // cleared.
                    if (r is ApiResult.Problem && r.code == "conversation-ended") read()
                }
            }
        }
    }

    private fun end() {
        // This snapshot, taken before the request starts, is used on success only when no view
        // is current by then.
        val view = ui.value.view ?: return
        // busy is shared with newChat, so only one of the two can run at a time.
        if (ui.value.busy) return
        ui.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            when (val r = graph.container.support.endConversation(conversationId, token())) {
                is ApiResult.Ok ->
                    ui.update {
                        val v = it.view ?: view
                        // The chat is marked Ended locally with the response's end details, and
                        // the typing indicator is turned off. The existing linked complaint is
                        // kept when the response has none.
                        it.copy(
                            loaded =
                                Loadable.Ready(
                                    v.copy(
                                        conversation =
                                            v.conversation.copy(
                                                state = SupportConversationState.Ended,
                                                endedAt = r.value.endedAt,
                                                transcriptSentToMasked = r.value.transcriptSentToMasked,
                                                linkedComplaint = r.value.linkedComplaint
                                                    ?: v.conversation.linkedComplaint
                                            ),
                                        agentTyping = false
                                    )
                                ),
                            busy = false,
                        )
                    }
                else -> {
                    ui.update {
                        it.copy(
                            busy = false,
                            error = ScreenStates.of(r, ScreenId.SUPPORT_CHAT.wireframeId)
                        )
                    }
                    // Same recovery as in send: a "conversation-ended" problem reloads the chat to
                    // match the server.
                    if (r is ApiResult.Problem && r.code == "conversation-ended") read()
                }
            }
        }
    }

    private fun newChat() {
        // Repeated taps are ignored while end or an earlier newChat is still running.
        if (ui.value.busy) return
        ui.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            when (val r = startSupportChat(graph)) {
                is ApiResult.Ok -> {
                    ui.update { it.copy(busy = false) }
                    // busy is reset before navigating, then the chat screen opens for the newly
                    // returned conversation id.
                    open(ScreenId.SUPPORT_CHAT, r.value.conversationId)
                }
                else ->
                    ui.update {
                        it.copy(
                            busy = false,
                            error = ScreenStates.of(r, ScreenId.SUPPORT_CHAT.wireframeId)
                        )
                    }
            }
        }
    }
}
