/*
 * Loads the notification list into a Loadable state flow, turns each item into a row with a
 * destination the session role may open, and handles the screen's events. load converts a
 * successful listNotifications page into NotifUi and passes failures to toLoadable. Opening an
 * unread row marks that one id read in the background. Mark-all sets a marking flag, sends the
 * request, then reloads, and the fresh NotifUi clears the flag.
 */
package com.ixnevel.merchant.feature.notifications.notif_center

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.gate.RouteGate
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycApplicationStatus
import com.ixnevel.merchant.core.net.gen.NotificationsItem
import com.ixnevel.merchant.core.net.gen.NotificationsMarkReadAll
import com.ixnevel.merchant.core.net.gen.NotificationsMarkReadIds
import com.ixnevel.merchant.core.net.gen.NotificationsType
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.home.home.HomeTargets
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.navigation.idParameter
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class NotifCenterViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow<Loadable<NotifUi>>(Loadable.Loading)
    val state = ui.asStateFlow()

    override fun load() {
        // An already Ready list stays on screen during a reload, such as after mark-all, instead
        // of going back to Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val result = graph.container.notifications.listNotifications()
            // Map a successful page to rows; every failure is passed through unchanged.
            val page = when (result) {
                is ApiResult.Ok -> {
                    val body = result.value
                    ApiResult.Ok(
                        NotifUi(rows = body.items.map(::row), newCount = body.newCount),
                        result.status,
                        result.replayed,
                        result.requestId
                    )
                }
                is ApiResult.Problem -> result
                is ApiResult.Unknown -> result
                is ApiResult.Offline -> result
                is ApiResult.Invalid -> result
            }
            ui.value = page.toLoadable(ScreenId.NOTIF_CENTER)
        }
    }

    fun onEvent(e: NotifCenterEvent): Unit = when (e) {
        is NotifCenterEvent.Open -> {
            // The request's result is ignored and the row stays unread locally until the next
            // load.
            if (e.row.unread) viewModelScope.launch {
                graph.container.notifications.markNotificationsRead(
                    NotificationsMarkReadIds(ids = listOf(e.row.item.notificationId))
                )
            }
            // A row with no permitted destination only gets the mark-read call.
            e.row.opens?.let { open(it, e.row.record) }
            Unit
        }
        NotifCenterEvent.MarkAll -> markAll()
        NotifCenterEvent.Settings -> open(ScreenId.SET_NOTIFICATIONS)
        NotifCenterEvent.Back -> back()
        NotifCenterEvent.Retry -> load()
        NotifCenterEvent.SignIn -> signInAgain()
    }

    private fun markAll() {
        val ready = (ui.value as? Loadable.Ready)?.value ?: return
        // This ignores repeated taps while a request is in flight, and also returns when there is
        // nothing unread.
        if (ready.marking || ready.newCount == 0) return
        ui.value = Loadable.Ready(ready.copy(marking = true))
        viewModelScope.launch {
            graph.container.notifications.markNotificationsRead(
                NotificationsMarkReadAll(all = true)
            )
            // This reloads whatever the request returned. The new NotifUi has marking at its
            // default of false.
            load()
        }
    }

    private fun row(item: NotificationsItem): NotifRow {
        val role = graph.session.role
        // Four wire names map to fixed screens. kyc_status passes Approved only for KycApproved
        // items. Any other name goes through ScreenId.of, and a null from it leaves the row
        // without a destination.
        val screen = when (item.target.screen) {
            "kyc_status" -> HomeTargets.kycStatusScreen(
                if (item.type == NotificationsType.KycApproved) KycApplicationStatus.Approved else null
            )
            "settlement_detail" -> ScreenId.STL_DETAIL
            "refund_review" -> ScreenId.REFUND_REQUEST_REVIEW
            "legal_docs" -> ScreenId.TERMS_UPDATE
            else -> ScreenId.of(item.target.screen)
        }
        // A missing or blank ref both count as no record.
        val record = item.target.ref?.takeIf(String::isNotBlank)
        // A screen that needs an id is dropped when there is no record. For example, an allowed
        // screen with an idParameter and ref "  " gives opens = null.
        val opens = screen?.takeIf {
            RouteGate.allowed(it.wireframeId, role) &&
                (it.idParameter == null || record != null)
        }
        // The record is kept only when the destination takes an id, so id-less screens get null.
        return NotifRow(item, opens, record.takeIf { opens?.idParameter != null })
    }
}
