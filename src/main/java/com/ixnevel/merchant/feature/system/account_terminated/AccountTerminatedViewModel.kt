/*
 * Drives the account-terminated screen. load() fetches the account status and shows a board only
 * while the state is Terminated; any other state restarts the app at home or start. onEvent routes
 * user actions to appeal, download, sign-in or sign-out. Appeal and download share the busy flag
 * and the failure field in the single ui flow, so only one runs at a time, and its error is kept
 * apart from board.
 */
package com.ixnevel.merchant.feature.system.account_terminated

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AccountState
import com.ixnevel.merchant.core.net.gen.SupportStartRequest
import com.ixnevel.merchant.core.net.gen.SupportTopic
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.core.session.Role
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.system.kit.StatementsExport
import com.ixnevel.merchant.feature.system.kit.StatementsStart
import com.ixnevel.merchant.feature.system.kit.SysWriteKey
import com.ixnevel.merchant.feature.system.kit.getHomeOrStart
import com.ixnevel.merchant.feature.system.kit.next
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Account-terminated screen. Owns Appeal (new support conversation) and the statements download.
 * board:Loading -> Ready | Failed, one flat .copy.
 */
class AccountTerminatedViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(AccountTerminatedUi())
    val state: StateFlow<AccountTerminatedUi> = ui.asStateFlow()

    /** Statements export for this screen. */
    private val statements = StatementsExport(graph, ScreenId.ACCOUNT_TERMINATED)

    /** Write key for the appeal request; released only once the server has answered,
     *  so a retry after a transport failure reuses it. */
    private val chatKey = SysWriteKey()

    override fun load() {
        // On a reload over a Ready board, the board stays and only an old failure is cleared.
        // Before the first success, the board shows Loading instead.
        ui.update { if (it.board is Loadable.Ready) it.copy(failure = null) else it.copy(board = Loadable.Loading) }
        viewModelScope.launch {
            when (val r = graph.container.account.getStatus()) {
                is ApiResult.Ok -> {
                    // The status is only shown while terminated. If the account is in any other
                    // state, the screen is left and the app restarts at the destination
                    // getHomeOrStart picks.
                    if (r.value.state != AccountState.Terminated) restart(getHomeOrStart(graph))
                    else ui.update { it.copy(board = Loadable.Ready(TerminatedBoard(
                        status = r.value,
                        canDownload = !graph.session.signedIn || graph.session.role == Role.OWNER,
                    ))) }
                }
                else -> ui.update { it.copy(board = Loadable.Failed(ScreenStates.of(r, ScreenId.ACCOUNT_TERMINATED.wireframeId))) }
            }
        }
    }

    /**
     * Written as a when expression over the sealed events, so adding an event without handling it
     * here fails to compile.
     */
    fun onEvent(e: AccountTerminatedEvent) = when (e) {
        AccountTerminatedEvent.Appeal -> appeal()
        AccountTerminatedEvent.Download -> download()
        AccountTerminatedEvent.SignIn -> signInAgain()
        // The session is signed out before the restart, so the welcome screen starts with no
        // signed-in user.
        AccountTerminatedEvent.BackToWelcome -> { graph.signOut(); restart(ScreenId.WELCOME) }
        // If a failure from appeal or download is showing, Retry only dismisses it. Only when
        // there is no failure does Retry rerun load().
        AccountTerminatedEvent.Retry -> if (ui.value.failure != null)
            ui.update { it.copy(failure = null) } else load()
    }

    /** Starts an appeal conversation and opens its support chat. */
    private fun appeal() {
        // The busy flag is shared with download(), so a second tap or the other action is ignored
        // until the current request answers.
        if (ui.value.busy) return
        ui.update { it.copy(busy = true, failure = null) }
        viewModelScope.launch {
            val body = SupportStartRequest(language = graph.apiLanguage, topic = SupportTopic.Appeal)
            when (val r = graph.container.support.startConversation(chatKey.forIntent("appeal"), body)) {
                is ApiResult.Ok -> {
                    // The returned conversation is stored in graph.drafts before the chat opens
                    // with its conversationId.
                    chatKey.done(); graph.drafts.put(r.value)
                    ui.update { it.copy(busy = false) }
                    open(ScreenId.SUPPORT_CHAT, r.value.conversationId)
                }
                is ApiResult.Problem -> {
                    // A Problem is a server answer, so the key is released. Results that fall to
                    // the else branch keep it for a retry.
                    chatKey.done()
                    ui.update { it.copy(busy = false, failure = ScreenStates.of(r, ScreenId.ACCOUNT_TERMINATED.wireframeId)) }
                }
                else -> ui.update {
                    it.copy(busy = false, failure = ScreenStates.of(r, ScreenId.ACCOUNT_TERMINATED.wireframeId))
                }
            }
        }
    }

    /** Creates this year's statements export and opens the screen that follows it. */
    private fun download() {
        if (ui.value.busy) return
        ui.update { it.copy(busy = true, failure = null) }
        viewModelScope.launch {
            // Creates the export for the period statements.thisYear() gives. On success, next()
            // maps the export to the screen and id to open.
            when (val s = statements.create(statements.thisYear())) {
                is StatementsStart.Created -> {
                    ui.update { it.copy(busy = false) }
                    val (screen, id) = next(s.export); open(screen, id)
                }
                is StatementsStart.Failed ->
                    ui.update { it.copy(busy = false, failure = s.state) }
            }
        }
    }
}
