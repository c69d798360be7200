/*
 * Builds the device-change screen state from the device list and turns user events into
 * navigation. load checks the screen permission, then fetches devices in viewModelScope and
 * publishes the result through state; onEvent dispatches each event, with Retry rerunning load.
 */
package com.ixnevel.merchant.feature.devices.device_change

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.gen.DevicesState
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.settings.settings.refuses
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DeviceChangeViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow<Loadable<DeviceChangeUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<DeviceChangeUi>> = ui.asStateFlow()

    override fun load() {
        // A refusal publishes AskOwner and skips the fetch entirely.
        if (refuses(graph, ScreenId.DEVICE_CHANGE)) {
            ui.value = Loadable.Failed(ScreenState.AskOwner)
            return
        }
        // A Ready screen keeps showing its data during a reload instead of flashing back to
        // Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // The fee comes from the first device that is not Removed, so it is null for an empty
            // or all-removed list; the flag is true only when the config entry exists with
            // confirmed false.
            ui.value =
                when (val loaded = graph.container.devices.listDevices().toLoadable(ScreenId.DEVICE_CHANGE)) {
                    is Loadable.Ready -> Loadable.Ready(
                        DeviceChangeUi(
                            loaded.value,
                            loaded.value.items.firstOrNull { d -> d.state != DevicesState.Removed }?.deviceFee,
                            // Advisory only when the fee config exists and is not yet confirmed
                            graph.config?.value("fees.deviceFee")?.confirmed == false,
                        )
                    )
                    is Loadable.Failed -> loaded
                    Loadable.Loading -> Loadable.Loading
                }
        }
    }

    fun onEvent(e: DeviceChangeEvent) = when (e) {
        is DeviceChangeEvent.Device -> open(ScreenId.DEVICE_DETAIL, e.deviceId)
        DeviceChangeEvent.CheckThisPhone -> open(ScreenId.TAP_SETUP)
        DeviceChangeEvent.AddPhone -> open(ScreenId.SET_TEAM_INVITE)
        DeviceChangeEvent.Back -> back()
        // Retry goes through the permission check again.
        DeviceChangeEvent.Retry -> load()
        DeviceChangeEvent.SignIn -> signInAgain()
    }
}
