/*
 * Drives the security-alert screen through one UI state flow: load fetches the alert, and onEvent
 * routes taps either to navigation or to two actions. Acknowledge and secure each need a loaded
 * alert and no request in flight before calling the security service. Acknowledging updates the
 * shown alert in place, while securing stores the server result in drafts and opens the
 * account-secured screen.
 */
package com.ixnevel.merchant.feature.security.security_alert

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.SecurityAlert
import com.ixnevel.merchant.core.net.gen.SecurityAlertState
import com.ixnevel.merchant.core.net.gen.SecuritySecureRequest
import com.ixnevel.merchant.core.net.gen.SecuritySecureRequestReason
import com.ixnevel.merchant.core.net.gen.SecuritySecureRequestSource
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SecurityAlertViewModel(graph: AppGraph, private val alertId: String) :
    ScreenViewModel(graph) {

    // Idempotency key for securing the account: kept after a failed transport so a retry reuses it,
    // cleared once the server has answered.
    private var key: String? = null

    private val ui = MutableStateFlow(SecurityAlertUi())
    val state: StateFlow<SecurityAlertUi> = ui.asStateFlow()

    override fun load() {
        // Loading is shown only when no alert is ready yet, so a reload over a displayed alert
        // keeps it on screen while the fetch runs.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            val r = graph.container.security.getAlert(alertId)
            ui.update { it.copy(loaded = r.toLoadable(ScreenId.SECURITY_ALERT)) }
        }
    }

    /**
     * Gives null unless the load reached Ready, so both actions do nothing before loading finishes
     * or after a failed load.
     */
    private fun alert(): SecurityAlert? {
        val loaded = ui.value.loaded
        return if (loaded is Loadable.Ready) loaded.value else null
    }

    fun onEvent(e: SecurityAlertEvent) {
        when (e) {
            SecurityAlertEvent.Back, SecurityAlertEvent.Notifications -> open(ScreenId.NOTIF_CENTER)
            SecurityAlertEvent.Home -> restart(ScreenId.HOME)
            SecurityAlertEvent.SignIn -> signInAgain()
            // The old error is cleared before reloading, so it does not stay on screen next to the
            // new load state.
            SecurityAlertEvent.Retry -> { ui.update { it.copy(error = null) }; load() }
            SecurityAlertEvent.ItWasMe -> acknowledge()
            SecurityAlertEvent.SecureAsk -> ui.update { it.copy(showSecureDialog = true) }
            SecurityAlertEvent.SecureCancel -> ui.update { it.copy(showSecureDialog = false) }
            SecurityAlertEvent.SecureConfirm -> secure()
            SecurityAlertEvent.SeeSecured -> open(ScreenId.ACCOUNT_SECURED)
        }
    }

    private fun acknowledge() {
        val a = alert() ?: return
        // Only an Open alert can be acknowledged, and the busy flag drops repeat taps while a
        // request is pending.
        if (a.state != SecurityAlertState.Open || ui.value.busy) return
        ui.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            when (val r = graph.container.security.acknowledgeAlert(alertId)) {
                is ApiResult.Ok -> ui.update {
                    // Instead of fetching again, the alert held in memory is marked Acknowledged
                    // and given the server's payoutHoldUntil.
                    it.copy(
                        busy = false,
                        loaded = Loadable.Ready(
                            a.copy(
                                state = SecurityAlertState.Acknowledged,
                                payoutHoldUntil = r.value.payoutHoldUntil,
                            ),
                        ),
                    )
                }
                else -> ui.update {
                    it.copy(busy = false, error = ScreenStates.of(r, ScreenId.SECURITY_ALERT.wireframeId))
                }
            }
        }
    }

    private fun secure() {
        val a = alert() ?: return
        // Securing works from Open or Acknowledged, since only Secured is refused.
        if (a.state == SecurityAlertState.Secured || ui.value.busy) return
        // If a key was left by an earlier attempt that failed in transport, it is reused;
        // otherwise a new UUID is made and kept.
        val k = key ?: UUID.randomUUID().toString().also { key = it }
        ui.update { it.copy(busy = true, showSecureDialog = false, error = null) }
        viewModelScope.launch {
            val r = graph.container.security.secureAccount(
                k,
                SecuritySecureRequest(alertId, SecuritySecureRequestReason.NotMe, SecuritySecureRequestSource.SecurityAlert),
            )
            when (r) {
                is ApiResult.Ok -> {
                    key = null
                    // The server result goes into drafts before the secured screen is opened.
                    graph.drafts.put(r.value)
                    ui.update { it.copy(busy = false) }
                    open(ScreenId.ACCOUNT_SECURED)
                }
                is ApiResult.Problem -> {
                    // A Problem is an answer from the server, so the key is dropped and the next
                    // confirm sends a fresh one.
                    key = null
                    ui.update { it.copy(busy = false, error = ScreenStates.of(r, ScreenId.SECURITY_ALERT.wireframeId)) }
                }
                else -> {
                    // Any other failure keeps the key, so confirming again resends the same key.
                    ui.update { it.copy(busy = false, error = ScreenStates.of(r, ScreenId.SECURITY_ALERT.wireframeId)) }
                }
            }
        }
    }
}
