/*
 * Drives the account activity screen by holding one AccountActivityUi state flow that load, paging
 * and the secure-account flow all update. load fetches the first activity page, then
 * unacknowledged alerts, and publishes them as a Ready ActivityFeed; loadMore appends later pages
 * through setRows. Events from the screen reach onEvent, which routes to these methods or to
 * navigation. Securing the account is two steps: Secure opens a confirmation, and ConfirmSecure
 * submits the request under a key from secureKey.
 */
package com.ixnevel.merchant.feature.security.account_activity

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.SecurityActivityItem
import com.ixnevel.merchant.core.net.gen.SecuritySecureRequest
import com.ixnevel.merchant.core.net.gen.SecuritySecureRequestReason
import com.ixnevel.merchant.core.net.gen.SecuritySecureRequestSource
import com.ixnevel.merchant.core.repo.PagerState
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.team.invite_manage.J10WriteKey
import com.ixnevel.merchant.feature.team.invite_manage.j10Failed
import com.ixnevel.merchant.feature.team.invite_manage.j10FailureOf
import com.ixnevel.merchant.feature.team.invite_manage.j10KarachiDay
import com.ixnevel.merchant.feature.team.invite_manage.j10Refused
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Account activity: the owner's "not me" path secures the account with a fresh idempotency key.
 * The feed paginates server-side; unacknowledged alerts are shown alongside it.
 */
class AccountActivityViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(AccountActivityUi())
    val state: StateFlow<AccountActivityUi> = ui.asStateFlow()

    override fun load() {
        // When j10Refused holds for this screen, the feed fails with AskOwner and no request is
        // made.
        if (j10Refused(graph, ScreenId.ACCOUNT_ACTIVITY)) {
            ui.update { it.copy(feed = Loadable.Failed(ScreenState.AskOwner)) }
            return
        }
        // A feed that is already Ready stays visible during a reload rather than switching back to
        // Loading.
        if (ui.value.feed !is Loadable.Ready) ui.update { it.copy(feed = Loadable.Loading) }
        viewModelScope.launch {
            val page = graph.container.security.listAccountActivity()
            if (page !is ApiResult.Ok) {
                ui.update { it.copy(feed = j10Failed(page, ScreenId.ACCOUNT_ACTIVITY)) }
                return@launch
            }
            // A failed alerts call does not fail the screen: the feed still shows, with an empty
            // alert list.
            val o = graph.container.security.listAlerts(acknowledged = false)
            val alerts = ((o as? ApiResult.Ok)?.value?.items ?: emptyList()).filter { !it.acknowledged }
            val items = page.value.items
            val nextCursor = page.value.nextCursor
            // The feed counts as ended as soon as the first page has no next cursor.
            val rows = PagerState(items, nextCursor, page.value.nextCursor == null)
            ui.update {
                val s = graph.now().toString()
                val feed = ActivityFeed(rows, alerts, j10KarachiDay(s))
                it.copy(feed = Loadable.Ready(feed), failure = null)
            }
        }
    }

    /**
     * Handles each screen event by changing state, starting a request or navigating.
     */
    fun onEvent(e: AccountActivityEvent) = when (e) {
        AccountActivityEvent.LoadMore -> loadMore()
        is AccountActivityEvent.Alert -> open(ScreenId.SECURITY_ALERT, e.alertId)
        AccountActivityEvent.Secure -> ui.update { it.copy(confirming = true, failure = null) }
        AccountActivityEvent.KeepOpen -> ui.update { it.copy(confirming = false) }
        AccountActivityEvent.ConfirmSecure -> secure()
        AccountActivityEvent.Back -> open(ScreenId.SET_SECURITY)
        // While the confirmation is open, Retry resubmits the secure request; otherwise it reloads
        // the feed.
        AccountActivityEvent.Retry -> if (ui.value.confirming) secure() else load()
        AccountActivityEvent.SignIn -> signInAgain()
    }

    private fun loadMore() {
        val feed = (ui.value.feed as? Loadable.Ready)?.value ?: return
        val rows = feed.rows
        // This guard stops two page requests from running at once and stops requests past the last
        // page.
        if (rows.loading || rows.ended) return
        setRows(feed, rows.copy(loading = true, failed = false))
        viewModelScope.launch {
            val r = graph.container.security.listAccountActivity(rows.nextCursor)
            // State is read again after the call, so a feed that stopped being Ready in the
            // meantime drops the result.
            val cur = (ui.value.feed as? Loadable.Ready)?.value ?: return@launch
            if (r is ApiResult.Ok) {
                // Rows already shown are removed by id: with rows a and b loaded and a page of b
                // and c, only c is appended.
                val seen = cur.rows.rows.map { it.id }.toSet()
                val items = r.value.items.filter { it.id !in seen }
                setRows(
                    cur,
                    cur.rows.copy(
                        rows = cur.rows.rows + items,
                        nextCursor = r.value.nextCursor,
                        ended = r.value.nextCursor == null,
                        loading = false,
                    ),
                )
            } else {
                // The cursor is left unchanged, so the next loadMore asks for the same page again.
                setRows(cur, cur.rows.copy(loading = false, failed = true))
            }
        }
    }

    /**
     * Only the paging state changes; alerts and today come over from the feed passed in.
     */
    private fun setRows(feed: ActivityFeed, rows: PagerState<SecurityActivityItem>) {
        ui.update { it.copy(feed = Loadable.Ready(feed.copy(rows = rows))) }
    }

    private fun secure() {
        // The securing flag blocks a second submit while one is in flight.
        if (ui.value.securing) return
        ui.update { it.copy(securing = true, failure = null) }
        val key = secureKey.forIntent(SOURCE.wire)
        viewModelScope.launch {
            val r = graph.container.security.secureAccount(
                key,
                SecuritySecureRequest(null, SecuritySecureRequestReason.NotMe, SOURCE),
            )
            if (r is ApiResult.Ok) {
                secureKey.done()
                graph.drafts.put(r.value)
                ui.update { it.copy(confirming = false, securing = false) }
                open(ScreenId.ACCOUNT_SECURED)
            } else {
                // done is called after Ok or Problem; any other failure skips it before Retry
                // calls secure again.
                if (r is ApiResult.Problem) secureKey.done()
                ui.update { it.copy(securing = false, failure = j10FailureOf(r, ScreenId.ACCOUNT_ACTIVITY)) }
            }
        }
    }

    private companion object {
        /**
         * The same source value names the key's intent and goes in the request body.
         */
        val SOURCE = SecuritySecureRequestSource.AccountActivity
    }

    /**
     * A single holder per view model, shared by every secure attempt.
     */
    private val secureKey = J10WriteKey()
}
