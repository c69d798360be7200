/*
 * Drives the account-closed screen: load fetches the closure, leaves for home or start unless it
 * is closed or pending, then publishes a ready board with retention years and a download flag. All
 * screen state sits in one MutableStateFlow exposed read-only, which load, onEvent and download
 * update in place. Download and Retry share the failure field, so a failed export makes the next
 * Retry repeat the download rather than reload.
 */
package com.ixnevel.merchant.feature.system.account_closed

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AccountClosureState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.core.session.Role
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.system.kit.StatementsExport
import com.ixnevel.merchant.feature.system.kit.StatementsStart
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
 * The account-closed screen: shows a closed or pending closure and offers a final statements
 * download to an owner, or when no session is left.
 */
class AccountClosedViewModel(
    graph: AppGraph,
    /** The closure being shown. */
    private val closureId: String,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(AccountClosedUi())
    val state: StateFlow<AccountClosedUi> = ui.asStateFlow()

    private val statements = StatementsExport(graph, ScreenId.ACCOUNT_CLOSED)

    override fun load() {
        ui.update {
            // A reload over a board already shown keeps it and only clears an export failure, so
            // retrying never blanks the screen; otherwise the loading state is shown.
            if (it.board is Loadable.Ready) it.copy(failure = null)
            else it.copy(board = Loadable.Loading)
        }
        viewModelScope.launch {
            val closure = when (val result = graph.container.account.getClosure(closureId)) {
                is ApiResult.Ok -> result.value
                else -> {
                    // Every non-Ok result becomes a failed board, mapped by ScreenStates.of with
                    // this screen's wireframe id.
                    ui.update { it.copy(board = Loadable.Failed(ScreenStates.of(result, ScreenId.ACCOUNT_CLOSED.wireframeId))) }
                    return@launch
                }
            }
            if (closure.state != AccountClosureState.Closed && closure.state != AccountClosureState.Pending) {
                // Neither closed nor pending: nothing to show here, go home or to the start.
                restart(getHomeOrStart(graph))
                return@launch
            }
            // The retention period comes from the account status; it stays null if that call fails.
            val years = (graph.container.account.getStatus() as? ApiResult.Ok)?.value?.recordsRetainedYears
            // Statements are offered to an owner, or when no session is left.
            val canDownload = !graph.session.signedIn || graph.session.role == Role.OWNER
            // The download flag is computed once per load, so a later session or role change shows
            // only after load runs again.
            ui.update { it.copy(board = Loadable.Ready(ClosedBoard(closure, years, canDownload))) }
        }
    }

    fun onEvent(e: AccountClosedEvent) {
        when (e) {
            AccountClosedEvent.SignIn -> signInAgain()
            AccountClosedEvent.OpenNew -> {
                // Starting a new account: end any session and go back to the welcome screen.
                graph.signOut()
                restart(ScreenId.WELCOME)
            }
            AccountClosedEvent.Download -> download()
            // A set failure means the last download failed, so Retry repeats it; with no failure,
            // Retry reloads the closure.
            AccountClosedEvent.Retry -> if (ui.value.failure != null) download() else load()
        }
    }

    /**
     * Creates this year's statements export and opens the screen it leads to; a failure is kept
     * so that Retry downloads again.
     */
    private fun download() {
        // A Download while one is running is ignored; both result branches reset downloading, so
        // the guard never stays shut.
        if (ui.value.downloading) return
        ui.update { it.copy(downloading = true, failure = null) }
        viewModelScope.launch {
            when (val start = statements.create(statements.thisYear())) {
                is StatementsStart.Created -> {
                    ui.update { it.copy(downloading = false) }
                    // The downloading flag is cleared before the next screen opens, so the button
                    // is usable again on return.
                    val (screen, id) = next(start.export)
                    open(screen, id)
                }
                is StatementsStart.Failed -> ui.update { it.copy(downloading = false, failure = start.state) }
            }
        }
    }
}
