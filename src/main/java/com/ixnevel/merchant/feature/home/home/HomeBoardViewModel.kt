/*
 * Base ViewModel for home screens: it keeps one Loadable state, fills it from a subclass read, and
 * turns UI events into navigation. load() reads, takes the board summary through boardOf, stores
 * it in drafts and compares its route with this screen. A mismatch restarts elsewhere before ui
 * changes. Event handling takes the board from the last Ready value, so events gated on a board do
 * nothing until a load succeeds.
 */
package com.ixnevel.merchant.feature.home.home

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.HomeVerb
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.navigation.idParameter
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import java.time.Instant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The ViewModel every home face shares — board load, route-follow, offline, drafts,
 * event dispatch.
 *
 * `read()` (home board or money strip) and `boardOf(state)` (where the summary lives) and
 * `recordFor()` (the record an action names) are the only per-face differences.
 * `load()` is shared: read → boardOf → stash draft → restart if the server's
 * summary names another home → face hook → ui.
 */
abstract class HomeBoardViewModel<S : Any>(
    graph: AppGraph,
    protected val here: ScreenId,
    /**
     * Whether a read whose summary names another home (or an offline read) restarts
     * on that screen instead of staying here.
     */
    private val follows: Boolean = true,
    /** Whether the summary is asked for in the app's language. */
    translate: Boolean = true,
) : ScreenViewModel(graph) {

    protected val ui = MutableStateFlow<Loadable<S>>(Loadable.Loading)
    /**
     * Read-only view for the UI; only this class and its subclasses write through ui.
     */
    val state: StateFlow<Loadable<S>> = ui.asStateFlow()

    protected val reader = HomeReader(graph, translate)

    /** One real read: board or strip. */
    protected abstract suspend fun read(): ApiResult<S>

    /** Where the board summary lives — the face reads it, the VM never picks. */
    protected abstract fun boardOf(s: S): HomeUi

    /** Optional face work after a card lands. No-op by default. */
    protected open fun loaded(value: S) {}

    /**
     * The record a record-scoped target names, read from whichever board this
     * face shows. Null refuses the action.
     */
    protected open fun recordFor(screen: ScreenId): String? = null

    override fun load() {
        // Keeps an already shown board visible during a reload such as Retry; Loading appears only
        // on the first load or after a non-Ready result.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val r = read()
            if (r is ApiResult.Ok) {
                val board = boardOf(r.value)
                // An offline board writes no draft and follows nowhere.
                if (!board.offline) {
                    // The summary is the source of truth for routing.
                    graph.drafts.put(board.summary)
                    val target = HomeRoute.of(board.summary, graph.language)
                    // If the summary routes to a different ScreenId and follows is true, the app
                    // restarts there and this result never reaches ui.
                    if (follows && target != here) {
                        restart(target)
                        // Returning skips the ui update, so the screen being left never shows this
                        // board.
                        return@launch
                    }
                    // Runs only for online boards that stay on this screen, and always before ui
                    // turns Ready.
                    loaded(r.value)
                }
            } else if (follows && r is ApiResult.Offline && here != ScreenId.HOME_OFFLINE) {
                // No answer from the server: move to the offline home.
                restart(ScreenId.HOME_OFFLINE)
                return@launch
            }
            // Reached by Ok results that stay here, including offline boards. Also reached by
            // failures other than a followed Offline, and by Offline when follows is false or
            // already on HOME_OFFLINE, which prevents restarting onto the same screen.
            ui.value = r.toLoadable(here)
        }
    }

    /** The current board, whichever kind it is — face verbs read it, never fork on it. */
    protected fun readyBoard(): HomeUi? =
        (ui.value as? Loadable.Ready)?.value?.let(::boardOf)

    private fun go(screen: ScreenId?) {
        if (screen == null) return
        // Targets without an id parameter open directly; the others need recordFor to supply a
        // record id.
        if (screen.idParameter == null) {
            open(screen)
        } else {
            // A record-scoped target with no record to name goes nowhere.
            recordFor(screen)?.let { open(screen, it) }
        }
    }

    /**
     * The face-agnostic dispatch: each per-face verb acts only while this face's own
     * board offers it.
     */
    protected fun handle(e: HomeEvent) {
        when (e) {
            HomeEvent.Alert -> go(readyBoard()?.alertTarget)
            HomeEvent.BlockAction -> go(readyBoard()?.blockTarget)
            is HomeEvent.StillWorks -> go(e.target)
            // With no Ready board the safe call yields null, the comparison is false, and nothing
            // opens.
            HomeEvent.Accept -> if (readyBoard()?.summary?.acceptGate?.canAccept == true) open(ScreenId.PAY_AMOUNT)
            // Needs no board; it always passes the fixed id "current".
            HomeEvent.Owed -> open(ScreenId.BALANCE_OWED, "current")
            is HomeEvent.Payment -> open(ScreenId.TXN_DETAIL, e.paymentId)
            HomeEvent.SeeAll -> open(ScreenId.TXN_LIST)
            HomeEvent.Payout -> open(ScreenId.STL_HOME)
            HomeEvent.Balance -> open(ScreenId.STL_HOME)
            HomeEvent.Notifications -> open(ScreenId.NOTIF_CENTER)
            // Needs a Ready board. Its asOf instant becomes a local date in Karachi's zone, so an
            // instant late in the UTC evening can fall on the next Karachi day.
            HomeEvent.DaySummary -> readyBoard()?.let { open(ScreenId.DAY_SUMMARY, businessDate(it.summary.asOf)) }
            is HomeEvent.Verb -> when (e.verb) {
                HomeVerb.ShopQr -> open(ScreenId.QR_STATIC)
                HomeVerb.SendLink -> open(ScreenId.LINK_NEW)
                HomeVerb.Refund -> open(ScreenId.TXN_LIST)
                // Unknown verbs are deliberately ignored.
                HomeVerb.Unknown -> Unit
            }
            // Retry reloads on the same screen, and the Ready check in load keeps the current
            // board shown meanwhile.
            HomeEvent.Retry -> load()
            HomeEvent.SignIn -> signInAgain()
        }
    }

    /** The business day of `asOf` in Karachi time. */
    private fun businessDate(asOf: String): String =
        Instant.parse(asOf).atZone(KarachiTime.zone).toLocalDate().toString()
}
