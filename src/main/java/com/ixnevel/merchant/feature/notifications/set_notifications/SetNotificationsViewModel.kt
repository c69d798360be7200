/*
 * Holds the Set Notifications screen state in one StateFlow and turns screen events into loads,
 * navigation and single-switch saves. load fills prefs from the stored preferences. toggle runs
 * only once prefs is Ready: it marks busy, sends a full update body, and on success replaces prefs
 * with the returned value. busy and failure share one snapshot with prefs, so one update both
 * unlocks the switches and shows the outcome.
 */
package com.ixnevel.merchant.feature.notifications.set_notifications

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.gen.NotificationsDailySummaryUpdate
import com.ixnevel.merchant.core.net.gen.NotificationsPreferences
import com.ixnevel.merchant.core.net.gen.NotificationsPreferencesUpdate
import com.ixnevel.merchant.core.net.gen.NotificationsPush
import com.ixnevel.merchant.core.net.gen.NotificationsPushEmail
import com.ixnevel.merchant.core.net.gen.NotificationsPushSound
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.settings.settings.failureOf
import com.ixnevel.merchant.feature.settings.settings.refuses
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
 * Set Notifications' logic, outside every renderer.
 *
 * The switches edit the server-stored [NotificationsPreferences]. Each tap
 * PATCHes exactly one leaf (building a full body that changes only it, from the
 * loaded prefs) and renders the server's echo, so the UI never flips ahead of
 * the truth.
 */
class SetNotificationsViewModel(
    graph: AppGraph,
) : ScreenViewModel(graph) {
    /**
     * Starts as Loading so the first render shows progress before load has run.
     */
    private val ui = MutableStateFlow(SetNotificationsUi(prefs = Loadable.Loading))
    val state: StateFlow<SetNotificationsUi> = ui.asStateFlow()

    override fun load() {
        // When refuses(...) is true the screen shows Failed(AskOwner) and no fetch starts.
        if (refuses(graph, ScreenId.SET_NOTIFICATIONS)) { ui.update { it.copy(prefs = Loadable.Failed(ScreenState.AskOwner)) }; return }
        // Keep what's on screen across a retry; re-loads are silent unless we have
        // nothing yet.
        if (ui.value.prefs !is Loadable.Ready) ui.update { it.copy(prefs = Loadable.Loading) }
        // Runs in viewModelScope, so the fetch ends with the ViewModel; its result replaces prefs
        // through toLoadable.
        viewModelScope.launch {
            val prefs = graph.container.notifications.getPreferences()
            ui.update { it.copy(prefs = prefs.toLoadable(ScreenId.SET_NOTIFICATIONS)) }
        }
    }

    fun onEvent(e: SetNotificationsEvent) = when (e) {
        is SetNotificationsEvent.Toggle -> toggle(e.switch, e.on)
        SetNotificationsEvent.BackgroundAlerts -> open(ScreenId.PERM_BACKGROUND_ALERTS)
        SetNotificationsEvent.PhoneBlocks -> open(ScreenId.NOTIF_PERMISSION_OFF)
        SetNotificationsEvent.Back -> back()
        // Clears a save failure before reloading; prefs is still Ready after a failed save, so the
        // reload keeps the switches on screen.
        SetNotificationsEvent.Retry -> { ui.update { it.copy(failure = null) }; load() }
        SetNotificationsEvent.SignIn -> signInAgain()
    }

    /**
     * Flip one switch: PATCH a full body from the loaded prefs that replaces
     * only the tapped channel. While the PATCH is in flight the others lock
     * (the spinner), so a second mutation can't race the first. A failure
     * surfaces under the switches — never a dead screen.
     */
    private fun toggle(
        ns: NotifSwitch,
        on: Boolean,
    ) {
        // Taps before prefs is Ready are dropped, because the untouched channels are copied from
        // loaded values.
        val p = (ui.value.prefs as? Loadable.Ready)?.value ?: return
        // A tap while a save is pending is ignored, not queued.
        if (ui.value.busy != null) return
        // Build one full body from the loaded leaves; only the tapped channel changes.
        val newPrefs =
            NotificationsPreferencesUpdate(
                dailySummary = NotificationsDailySummaryUpdate(email = if (ns == NotifSwitch.DailySummary) on else p.dailySummary.email),
                limitAt80 = if (ns == NotifSwitch.LimitAt80) NotificationsPushEmail(push = on, email = on) else p.limitAt80,
                paymentFailed = if (ns == NotifSwitch.PaymentFailed) NotificationsPush(push = on) else p.paymentFailed,
                paymentReceived = if (ns == NotifSwitch.PaymentReceived) NotificationsPushSound(push = on, sound = p.paymentReceived.sound) else p.paymentReceived,
                settlementPaid = if (ns == NotifSwitch.SettlementPaid) NotificationsPushEmail(push = on, email = on) else p.settlementPaid,
            )
        // busy is set before launching, so the guard above already holds for any tap that arrives
        // during the request.
        ui.update { it.copy(busy = ns, failure = null) }
        viewModelScope.launch {
            // On Ok the returned preferences become prefs. On any other result prefs is left
            // unchanged, so the switch stays at its last stored state and only failure shows.
            when (val r = graph.container.notifications.updatePreferences(newPrefs)) {
                is ApiResult.Ok -> ui.update { it.copy(busy = null, prefs = Loadable.Ready(r.value)) }
                else -> ui.update { it.copy(busy = null, failure = failureOf(r, ScreenId.SET_NOTIFICATIONS)) }
            }
        }
    }
}
