/*
 * Drives the security hub screen through one state flow that holds Loading, Failed or Ready.
 * load() fills that state from four parallel backend calls, and only the overview call decides
 * whether the screen succeeds. onEvent sends each tap either to navigation or to the biometric,
 * sign-out and revoke actions. Each action marks itself busy and clears the failure through
 * update(), calls the backend, records any failure and reloads on success so the lists match the
 * server.
 */
package com.ixnevel.merchant.feature.security.set_security

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthSessionItemKind
import com.ixnevel.merchant.core.net.gen.DevicesBiometricRequest
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.settings.settings.failureOf
import com.ixnevel.merchant.feature.settings.settings.may
import com.ixnevel.merchant.feature.settings.settings.refuses
import com.ixnevel.merchant.feature.signin.bio_prompt.DeviceKey
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Security hub. Biometric unlock toggles here; the other rows open the screens
 * that own those settings.
 */
class SetSecurityViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Only load() assignments and update() change this; state exposes it read-only.
     */
    private val ui = MutableStateFlow<Loadable<SetSecurityUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<SetSecurityUi>> = ui.asStateFlow()

    /**
     * Loads the overview plus the phone list, login methods and web sessions.
     * Viewers this screen refuses get the ask-owner pane.
     */
    override fun load() {
        // The permission check runs before any network call, so a refused viewer triggers no
        // requests.
        if (refuses(graph, ScreenId.SET_SECURITY)) {
            ui.value = Loadable.Failed(ScreenState.AskOwner)
            return
        }
        // An existing Ready value is kept during reloads after actions, so the spinner shows only
        // on a first load or after a failure.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // The overview decides okay-vs-broken. The rest are best-effort:
            // a failed list is left empty and never blanks the screen.
            val c = graph.container
            // coroutineScope returns only once all four async children finish, even when the
            // overview fails and the other results are ignored.
            ui.value = coroutineScope {
                val overview = async { c.security.getOverview() }
                val phones = async { c.devices.listDevices() }
                val methods = async { c.security.listLoginMethods() }
                val sessions = async { c.auth.listSessions() }
                val overviewRead = overview.await()
                if (overviewRead is ApiResult.Ok) {
                    // prev is read once every result has arrived, so the failure and busy flags
                    // stored on the current Ready state carry into the new one.
                    awaitAll(phones, methods, sessions)
                    val prev = (ui.value as? Loadable.Ready)?.value
                    Loadable.Ready(
                        SetSecurityUi(
                            overview = overviewRead.value,
                            phones = phones.await().let { (it as? ApiResult.Ok)?.value?.items ?: emptyList() },
                            loginMethods = methods.await().let { (it as? ApiResult.Ok)?.value?.methods ?: emptyList() },
                            webSessions = sessions.await().let { s ->
                                (s as? ApiResult.Ok)?.value?.items.orEmpty()
                                    .filter { it.kind == AuthSessionItemKind.Web }
                            },
                            owner = may(graph, ScreenId.SET_TEAM),
                            activityRow = may(graph, ScreenId.ACCOUNT_ACTIVITY),
                            failure = prev?.failure,
                            bioBusy = prev?.bioBusy ?: false,
                            signingOut = prev?.signingOut ?: false,
                        ),
                    )
                } else {
                    // The failed overview result becomes a screen state keyed by this screen's
                    // wireframe id.
                    Loadable.Failed(ScreenStates.of(overviewRead, ScreenId.SET_SECURITY.wireframeId))
                }
            }
        }
    }

    /**
     * The compare-and-set loop reruns f if another coroutine changed ui between the read and the
     * write, so f can run more than once. Loading and Failed states pass through unchanged, so
     * edits made while not Ready are dropped.
     */
    private fun update(f: (SetSecurityUi) -> SetSecurityUi) {
        do {
            val cur = ui.value
            val next = if (cur is Loadable.Ready) Loadable.Ready(f(cur.value)) else cur
        } while (!ui.compareAndSet(cur, next))
    }

    fun onEvent(e: SetSecurityEvent) {
        when (e) {
            is SetSecurityEvent.Biometric -> biometric(e.on)
            SetSecurityEvent.ChangePasscode -> open(ScreenId.SET_PASSCODE_CHANGE)
            SetSecurityEvent.Activity -> open(ScreenId.ACCOUNT_ACTIVITY)
            SetSecurityEvent.LoginMethods -> open(ScreenId.SET_LOGIN_METHODS)
            is SetSecurityEvent.SignOutPhone -> {
                // Stash the row's device for the sign-out sheet.
                graph.drafts.put(e.device)
                // The device is stored before navigating so the sheet can read it when it opens.
                open(ScreenId.SIGNOUT_SHEET)
            }
            SetSecurityEvent.SignOutOthers -> signOutOthers()
            is SetSecurityEvent.RevokeWeb -> revoke(e.sessionId)
            SetSecurityEvent.Back -> back()
            // When the state is not Ready, clearing the failure does nothing and load() alone
            // retries.
            SetSecurityEvent.Retry -> { update { it.copy(failure = null) }; load() }
            SetSecurityEvent.SignIn -> signInAgain()
        }
    }

    /**
     * Turns biometric unlock on or off for this device; enabling sends the
     * device public key.
     */
    private fun biometric(on: Boolean) {
        // Taps are ignored unless the screen is Ready, and bioBusy blocks repeat taps until the
        // call returns.
        val s = (ui.value as? Loadable.Ready)?.value ?: return
        if (s.bioBusy) return
        update { it.copy(bioBusy = true, failure = null) }
        viewModelScope.launch {
            // The device public key is sent only when enabling; turning unlock off sends a null
            // key.
            val r = graph.container.devices.setBiometric(
                DevicesBiometricRequest(enabled = on, publicKey = if (on) DeviceKey.publicKey() else null),
            )
            update { it.copy(bioBusy = false, failure = if (r is ApiResult.Ok) null else failureOf(r, ScreenId.SET_SECURITY)) }
            // After success, the reload refreshes the overview and lists so they match the server.
            if (r is ApiResult.Ok) load()
        }
    }

    /** Signs out every phone but this one; owner only. */
    private fun signOutOthers() {
        val s = (ui.value as? Loadable.Ready)?.value ?: return
        // Taps are ignored while a sign-out is running or when the overview's owner flag is false.
        if (s.signingOut || !s.owner) return
        update { it.copy(signingOut = true, failure = null) }
        viewModelScope.launch {
            val r = graph.container.devices.signOutOtherDevices()
            update { it.copy(signingOut = false, failure = if (r is ApiResult.Ok) null else failureOf(r, ScreenId.SET_SECURITY)) }
            if (r is ApiResult.Ok) load()
        }
    }

    /**
     * There is no busy flag here; on success the reload drops the revoked session from webSessions.
     */
    private fun revoke(sessionId: String) {
        update { it.copy(failure = null) }
        viewModelScope.launch {
            val r = graph.container.auth.revokeSession(sessionId)
            update { it.copy(failure = if (r is ApiResult.Ok) null else failureOf(r, ScreenId.SET_SECURITY)) }
            if (r is ApiResult.Ok) load()
        }
    }
}
