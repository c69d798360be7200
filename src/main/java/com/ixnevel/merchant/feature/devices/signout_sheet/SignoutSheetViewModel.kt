/*
 * Drives a sheet that signs out one of the merchant's other devices, keeping all screen state in
 * one SignoutUi flow that the UI observes. load picks the target, onEvent turns user actions into
 * selection, sign-out, navigation or retry, and signOut calls the devices service and records
 * either the signed-out device or a failure. A drafted DevicesDevice in graph.drafts is shared
 * with other screens; it is cleared on close and after a successful sign-out.
 */
package com.ixnevel.merchant.feature.devices.signout_sheet

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.DevicesDevice
import com.ixnevel.merchant.core.net.gen.DevicesState
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.team.invite_manage.j10FailureOf
import com.ixnevel.merchant.feature.team.invite_manage.j10Refused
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
 * Sheet for signing out another device of the fleet.
 * On load the target phone comes from the drafted anchor if there is one,
 * else the active, non-current devices are listed; exactly one candidate
 * is preselected.
 */
class SignoutSheetViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(SignoutUi())
    val state: StateFlow<SignoutUi> = ui.asStateFlow()

    override fun load() {
        // A refused route must not load any device facts.
        if (j10Refused(graph, ScreenId.SIGNOUT_SHEET)) {
            // The phones value holds no list here, so selected stays null and a later SignOut
            // event returns without doing anything.
            ui.update { it.copy(phones = Loadable.Failed(ScreenState.AskOwner)) }
            return
        }
        // A drafted anchor wins with no read; otherwise fall through to the lister.
        val anchor = graph.drafts.get(DevicesDevice::class)
        if (anchor != null) {
            // Setting selectedId together with the one-item list lets selected resolve at once, so
            // the sheet can sign out without a fetch.
            ui.update { it.copy(phones = Loadable.Ready(listOf(anchor)), selectedId = anchor.deviceId) }
            return
        }
        // A list that is already Ready is kept on screen while the reload runs instead of flashing
        // back to Loading.
        if (ui.value.phones !is Loadable.Ready) ui.update { it.copy(phones = Loadable.Loading) }
        viewModelScope.launch {
            // The service is asked for Active devices, and the result is filtered again below so
            // the current device and any non-active entries never appear.
            val loaded = graph.container.devices.listDevices(DevicesState.Active)
                .toLoadable(ScreenId.SIGNOUT_SHEET)
            val phones: Loadable<List<DevicesDevice>> = when (loaded) {
                is Loadable.Ready -> Loadable.Ready(
                    loaded.value.items.filter { !it.isCurrent && it.state == DevicesState.Active }
                )
                is Loadable.Failed -> loaded
                Loadable.Loading -> Loadable.Loading
            }
            ui.update {
                it.copy(
                    phones = phones,
                    // Exactly one candidate preselects.
                    selectedId = it.selectedId
                        ?: (phones as? Loadable.Ready)?.value?.singleOrNull()?.deviceId,
                    failure = null,
                )
            }
        }
    }

    fun onEvent(e: SignoutEvent) {
        when (e) {
            is SignoutEvent.Select -> ui.update { it.copy(selectedId = e.deviceId, failure = null) }
            SignoutEvent.SignOut -> signOut()
            // Nothing opens when no device is selected.
            SignoutEvent.Deactivate -> ui.value.selected?.let { open(ScreenId.DEVICE_DETAIL, it.deviceId) }
            // The draft is cleared before leaving, so the next open of the sheet lists devices
            // instead of reusing the old anchor.
            SignoutEvent.Close -> { graph.drafts.clear(DevicesDevice::class); back() }
            // After a failed sign-out with a device still selected, Retry repeats the sign-out;
            // otherwise it reloads the list.
            SignoutEvent.Retry -> if (ui.value.selected != null && ui.value.failure != null) signOut() else load()
            SignoutEvent.SignIn -> signInAgain()
        }
    }

    private fun signOut() {
        val target = ui.value.selected ?: return
        // The busy flag stops a second tap from starting a second request while one is in flight.
        if (ui.value.busy) return
        ui.update { it.copy(busy = true, failure = null) }
        viewModelScope.launch {
            when (val d = graph.container.devices.signOutDevice(target.deviceId)) {
                is ApiResult.Ok -> {
                    // The drafted anchor no longer describes a signed-in device.
                    graph.drafts.clear(DevicesDevice::class)
                    // The selection is left as it is; signedOut is what marks success for the UI.
                    ui.update { it.copy(busy = false, signedOut = target) }
                }
                else -> ui.update {
                    it.copy(busy = false, failure = j10FailureOf(d, ScreenId.SIGNOUT_SHEET))
                }
            }
        }
    }
}
