/*
 * Decides whether to offer an optional app update by reading the launch config and comparing the
 * installed version with its latest version. load sets the offer to Loading, Ready or Failed, or
 * leaves the screen when there is no offer to show. onEvent drives reloads: Retry reloads at once,
 * while UpdateNow sets a flag so the next Resumed reloads a single time.
 */
package com.ixnevel.merchant.feature.system.update_optional

import androidx.lifecycle.viewModelScope

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.launch.splash.LaunchGate
import com.ixnevel.merchant.feature.system.kit.appVersion
import com.ixnevel.merchant.feature.system.kit.readLaunchConfig
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class UpdateOptionalViewModel(
    graph: AppGraph,
    private val hasPrevious: Boolean,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(UpdateOptionalUi())
    val state: StateFlow<UpdateOptionalUi> = ui.asStateFlow()

    /**
     * Set by UpdateNow and cleared by the next Resumed, so each update attempt causes only one
     * reload.
     */
    private var awaitingReturn = false

    override fun load() {
        // Keeps an offer that is already shown on screen during a reload, so the screen does not
        // go back to Loading.
        if (ui.value.offer !is Loadable.Ready) ui.value = UpdateOptionalUi(Loadable.Loading)
        viewModelScope.launch {
            when (val r = graph.readLaunchConfig()) {
                is ApiResult.Ok ->
                    if (LaunchGate.before(appVersion, r.value.latestVersion)) {
                        ui.value = UpdateOptionalUi(
                            Loadable.Ready(
                                UpdateOffer(
                                    latestVersion = r.value.latestVersion,
                                    notes = r.value.updateNotes,
                                ),
                            ),
                        )
                    } else {
                        // When LaunchGate.before is false, no offer is kept and the screen closes.
                        close()
                    }
                else ->
                    ui.value = UpdateOptionalUi(
                        Loadable.Failed(ScreenStates.of(r, ScreenId.UPDATE_OPTIONAL.wireframeId)),
                    )
            }
        }
    }

    private fun close() {
        // Goes back to the previous screen if there is one, and otherwise restarts from the splash
        // screen.
        if (hasPrevious) back() else restart(ScreenId.SPLASH)
    }

    fun onEvent(e: UpdateOptionalEvent) {
        when (e) {
            UpdateOptionalEvent.UpdateNow -> awaitingReturn = true
            UpdateOptionalEvent.Resumed -> {
                if (awaitingReturn) {
                    awaitingReturn = false
                    load()
                }
            }
            UpdateOptionalEvent.Later -> close()
            UpdateOptionalEvent.Retry -> load()
            UpdateOptionalEvent.SignIn -> signInAgain()
        }
    }
}
