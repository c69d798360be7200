/*
 * Keeps all screen state in one flow, and every change is a copy, so each update keeps the fields
 * it does not touch. Loading and Retry read the linked-methods list. Connect first gets an
 * identity token from the provider, then sends the link request, and after a success it reads the
 * list again so the screen matches the server. The connecting field works as a lock: only one link
 * runs at a time, and every outcome clears it.
 */
package com.ixnevel.merchant.feature.security.set_login_methods

import androidx.lifecycle.viewModelScope

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.SecurityConnectRequest
import com.ixnevel.merchant.core.net.gen.SecurityConnectRequestProvider
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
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
 * The Set Login Methods logic for
 * [com.ixnevel.merchant.ui.navigation.ScreenId.SET_LOGIN_METHODS].
 *
 * Loads the linked login methods, then links a provider by sending the
 * identity token its sign-in yields. `provider-cancelled` and
 * `provider-account-in-use` become typed refusals; any other failure
 * becomes a screen state.
 */
class SetLoginMethodsViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Only this class writes the mutable flow; the screen sees the read-only state view.
     */
    private val ui = MutableStateFlow(SetLoginMethodsUi())
    val state: StateFlow<SetLoginMethodsUi> = ui.asStateFlow()

    override fun load() {
        // A list that is already shown stays visible during a reload; any state other than Ready
        // goes back to Loading first.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch { read() }
    }

    private suspend fun read() {
        val r = graph.container.security.listLoginMethods()
        ui.update { it.copy(loaded = r.toLoadable(ScreenId.SET_LOGIN_METHODS)) }
    }

    fun onEvent(e: SetLoginMethodsEvent) = when (e) {
        is SetLoginMethodsEvent.Connect -> connect(e.provider)
        SetLoginMethodsEvent.Back -> open(ScreenId.SET_SECURITY)
        SetLoginMethodsEvent.Retry -> {
            // Both connect outcomes are cleared before reloading, so an old refusal or failure is
            // not shown beside the fresh list.
            ui.update { it.copy(failure = null, refusal = null) }
            load()
        }
        SetLoginMethodsEvent.SignIn -> signInAgain()
    }

    private fun connect(provider: SecurityConnectRequestProvider) {
        // A second connect is ignored while one is in flight; for example, tapping another
        // provider during a running link does nothing.
        if (ui.value.connecting != null) return
        ui.update { it.copy(connecting = provider, refusal = null, failure = null) }
        viewModelScope.launch {
            val idToken = providerIdToken(provider) ?: run {
                // No token: the provider sign-in was cancelled.
                ui.update { it.copy(connecting = null, refusal = ConnectRefusal.Cancelled) }
                return@launch
            }
            val r = graph.container.security
                .connectLoginMethod(SecurityConnectRequest(provider, idToken))
            when {
                // Connected: re-read the list.
                r is ApiResult.Ok -> {
                    // Connecting is cleared before the list reload starts, so the screen stops
                    // showing the link as in progress while the list is read again.
                    ui.update { it.copy(connecting = null) }
                    read()
                }
                // The two known codes are checked before the general Problem branch; placing that
                // branch first would turn them into screen failures.
                r is ApiResult.Problem && r.code == "provider-cancelled" ->
                    ui.update { it.copy(connecting = null, refusal = ConnectRefusal.Cancelled) }
                r is ApiResult.Problem && r.code == "provider-account-in-use" ->
                    ui.update { it.copy(connecting = null, refusal = ConnectRefusal.InUse) }
                // Every other result, whether a Problem or not, becomes the same screen failure.
                r is ApiResult.Problem ->
                    ui.update { it.copy(connecting = null, failure = ScreenStates.of(r, ScreenId.SET_LOGIN_METHODS.wireframeId)) }
                else ->
                    ui.update { it.copy(connecting = null, failure = ScreenStates.of(r, ScreenId.SET_LOGIN_METHODS.wireframeId)) }
            }
        }
    }
}
