/*
 * Drives the logout confirmation screen. LogOut and Cancel events arrive through onEvent, and
 * sign-out runs as a coroutine in viewModelScope that calls the auth service and then updates the
 * SetLogoutUi state, which is exposed read-only as state. The busy flag in that shared state
 * blocks repeat attempts while a request is running, and failures are stored there for the screen
 * to show.
 */
package com.ixnevel.merchant.feature.settings.set_logout

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.settings.settings.failureOf
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SetLogoutViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(SetLogoutUi())
    val state: StateFlow<SetLogoutUi> = ui.asStateFlow()

    fun onEvent(e: SetLogoutEvent) = when (e) {
        SetLogoutEvent.LogOut -> logOut()
        SetLogoutEvent.Cancel -> back()                    // Cancel navigates back
    }

    /**
     * Signs out. On success or 401 (token already dead — treat as signed-out): clear the session and
     * restart at the Welcome entry. On any other failure stay on-screen with the inline error.
     */
    private fun logOut() {
        // Busy is set before the coroutine launches, so a second tap during a request returns here
        // instead of sending a duplicate sign-out.
        if (ui.value.busy) return
        ui.update { it.copy(busy = true, failure = null) }
        viewModelScope.launch {
            val r = graph.container.auth.signOut()
            if (r is ApiResult.Ok || (r is ApiResult.Problem && r.status == SESSION_GONE)) {
                graph.signOut(); ui.update { it.copy(busy = false) }; restart(ScreenId.WELCOME)
            } else {
                // The failure stays in state until the next attempt clears it.
                ui.update { it.copy(busy = false, failure = failureOf(r, ScreenId.SET_LOGOUT)) }
            }
        }
    }

    private companion object { const val SESSION_GONE = 401 }
}
