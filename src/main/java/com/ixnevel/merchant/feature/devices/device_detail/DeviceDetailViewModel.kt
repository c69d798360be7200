/*
 * Drives a device detail screen through one state flow: loading the device, renaming it, and
 * deactivating it after a passcode step-up. Events enter through onEvent, which either edits the
 * UI state directly or starts save, deactivate or load, and each of these reports back only by
 * updating that flow. The step-up sheet reads the passcode from the same state, so the typed
 * passcode must be in place before Confirm. The deactivate key is taken before the step-up runs
 * and is settled only when the server answers.
 */
package com.ixnevel.merchant.feature.devices.device_detail

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.DevicesRenameRequest
import com.ixnevel.merchant.core.net.gen.StepUpPurpose
import com.ixnevel.merchant.core.outcome.Digest
import com.ixnevel.merchant.core.outcome.StepUpRun
import com.ixnevel.merchant.core.outcome.StepUpSheet
import com.ixnevel.merchant.core.outcome.StepUpState
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.team.invite_manage.J10WriteKey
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
 * Device Detail: loads one device, renames it, and deactivates it behind a step-up sheet.
 *
 * Save sends a rename only for a non-blank trimmed name. A 422 is kept as the field error;
 * any other failure is recorded.
 *
 * Deactivate runs the step-up sheet first and the deactivate call rides its grant with a
 * stable Idempotency-Key from [J10WriteKey], so a retry reuses the same key until the server
 * answers.
 */
class DeviceDetailViewModel(
    graph: AppGraph,
    private val deviceId: String,
) : ScreenViewModel(graph) {

    /**
     * feeSample is true only when the config exists, has the fees.deviceFee entry, and that
     * entry is explicitly unconfirmed; a missing config or entry leaves it false.
     */
    private val ui = MutableStateFlow(
        DeviceDetailUi(
            feeSample =
                graph.config?.value("fees.deviceFee")
                    ?.confirmed == false,
        ),
    )
    /**
     * Read-only view of the same state, so only this view model writes it.
     */
    val state: StateFlow<DeviceDetailUi> = ui.asStateFlow()

    // One sheet for the screen's lifetime; the passcode is read fresh from the typed passcode,
    // and now is epoch-ms.
    private val sheet = StepUpSheet(
        sender = graph.sender,
        passcode = { ui.value.passcode },
        now = { graph.now().toEpochMilli() },
    )

    // Idempotency key for the deactivate intent; settled once the server answers.
    private val deactivateKey = J10WriteKey()

    /**
     * Also the fallback target of Retry when neither a deactivation nor a loaded device applies.
     */
    override fun load() {
        // Without the needed access the screen fails up front instead of loading.
        if (j10Refused(graph, ScreenId.DEVICE_DETAIL)) {
            // The refusal is shown as a failed device load, so the screen never asks the server.
            ui.update { it.copy(device = Loadable.Failed(ScreenState.AskOwner)) }
            return
        }
        // A loaded device stays on screen while it is refetched.
        if (ui.value.device !is Loadable.Ready) ui.update { it.copy(device = Loadable.Loading) }
        viewModelScope.launch {
            // toLoadable turns the API result into Ready or Failed for this screen, and an older
            // failure is cleared together with the new result.
            val device = graph.container.devices.getDevice(deviceId).toLoadable(ScreenId.DEVICE_DETAIL)
            ui.update { it.copy(device = device, failure = null) }
        }
    }

    fun onEvent(e: DeviceDetailEvent) = when (e) {
        is DeviceDetailEvent.Name -> ui.update {
            // Typing clears the saved flag and any field or general error, so a stale message
            // never sits under a changed name.
            it.copy(name = e.text, saved = false, error = null, failure = null)
        }
        DeviceDetailEvent.Save -> save()
        DeviceDetailEvent.Deactivate ->
            ui.update { it.copy(confirming = true, passcode = "", failure = null) }
        // A fresh StepUpState resets the sheet display, and the passcode is wiped, so a later
        // Deactivate starts empty.
        DeviceDetailEvent.CancelDeactivate ->
            ui.update { it.copy(confirming = false, passcode = "", stepUp = StepUpState(), refused = false) }
        // Keeps digits only, at most six.
        is DeviceDetailEvent.Passcode -> ui.update {
            val sample = e.text
            // The text is copied char by char, filtered to digits, then cut to six, e.g.
            // "12a3-4567" gives "1234567" and then "123456".
            it.copy(passcode = String(CharArray(sample.length) { i -> sample[i] }.filter { ch -> ch.isDigit() }.toCharArray()).take(6), refused = false, failure = null)
        }
        DeviceDetailEvent.Confirm -> deactivate()
        DeviceDetailEvent.Phones -> open(ScreenId.DEVICE_CHANGE)
        // One Retry backs every failure: deactivate while confirming, else the rename once
        // the device is loaded, else the load.
        DeviceDetailEvent.Retry -> when {
            // Confirming is checked first, so a failed deactivation is retried even though the
            // device is also loaded.
            ui.value.confirming -> deactivate()
            ui.value.device is Loadable.Ready -> save()
            else -> load()
        }
        DeviceDetailEvent.SignIn -> signInAgain()
    }

    /** Renames the device to the trimmed typed name; a blank name or a save in flight is a no-op. */
    private fun save() {
        val cur = ui.value
        // A null draft becomes empty, e.g. "  Till 2 " is sent as "Till 2" and "   " is not sent.
        val typed = cur.name?.trim().orEmpty()
        // After a successful save the draft is null, so a Retry or second Save does nothing until
        // a name is typed again.
        if (cur.saving || typed.isEmpty()) return
        ui.update { it.copy(saving = true, saved = false, error = null, failure = null) }
        viewModelScope.launch {
            when (val r = graph.container.devices.renameDevice(deviceId, DevicesRenameRequest(typed))) {
                is ApiResult.Ok -> ui.update {
                    // Reflect the server-confirmed label on the loaded device (clear the draft).
                    val confirmed = r.value.label
                    // The label is patched only on a Ready device; otherwise the device state is
                    // left as it is.
                    val device = (it.device as? Loadable.Ready)?.let { ready ->
                        Loadable.Ready(ready.value.copy(label = confirmed))
                    } ?: it.device
                    it.copy(saving = false, saved = true, device = device, name = null)
                }
                // A 422 is kept as the field error with the typed name; any other Problem is a
                // recorded failure.
                is ApiResult.Problem -> ui.update {
                    // For example, a status of 422 keeps the whole Problem as the field error,
                    // while 409 becomes a screen failure.
                    if (r.status == FIELD_STATUS) it.copy(
                        saving = false,
                        error = r,
                        failure = null,
                    ) else it.copy(
                        saving = false,
                        error = null,
                        failure = j10FailureOf(r, ScreenId.DEVICE_DETAIL),
                    )
                }
                // Other failures are recorded and the typed name stays for a retry.
                else -> ui.update { it.copy(saving = false, failure = j10FailureOf(r, ScreenId.DEVICE_DETAIL)) }
            }
        }
    }

    private fun deactivate() {
        val cur = ui.value
        // Only a full six-digit passcode is submitted, and only one deactivation at a time.
        if (cur.deactivating || cur.passcode.length != 6) return
        ui.update { it.copy(deactivating = true, refused = false, failure = null) }
        // The key is taken before launching, so the step-up and the call it guards share one
        // intent for this device.
        val key = deactivateKey.forIntent(deviceId)
        viewModelScope.launch {
            // The sheet runs the step-up; the deactivate call rides its token.
            when (val run = sheet.run(
                purpose = StepUpPurpose.DeviceDeactivate.wire,
                digest = Digest(targetIds = listOf(deviceId)),
            ) { token -> graph.container.devices.deactivateDevice(deviceId, key, token) }) {
                // The step-up stopped before the call; the sheet shows why.
                is StepUpRun.Blocked -> ui.update {
                    // The passcode is cleared and the blocked state from the run is shown, so
                    // another attempt needs the passcode again.
                    it.copy(
                        passcode = "",
                        stepUp = run.state,
                        deactivating = false,
                    )
                }
                // The grant was refused: nothing was deactivated and the key stays open.
                is StepUpRun.Refused -> ui.update {
                    // Unlike Blocked, the displayed state is read from the sheet itself after the
                    // run.
                    it.copy(
                        passcode = "",
                        stepUp = sheet.state,
                        refused = true,
                        deactivating = false,
                    )
                }
                is StepUpRun.Done -> when (val r = run.result) {
                    is ApiResult.Ok -> {
                        // The key is settled before the UI updates, so no later deactivation can
                        // reuse it.
                        deactivateKey.done()
                        ui.update {
                            it.copy(
                                confirming = false,
                                passcode = "",
                                deactivating = false,
                                deactivated = r.value,
                            )
                        }
                    }
                    // A Problem is a server answer, so the key settles and Retry starts a
                    // fresh intent.
                    is ApiResult.Problem -> {
                        // Confirming stays true, so Retry goes back to deactivate, once a new
                        // passcode is typed.
                        deactivateKey.done()
                        ui.update {
                            it.copy(
                                passcode = "",
                                deactivating = false,
                                failure = j10FailureOf(r, ScreenId.DEVICE_DETAIL),
                            )
                        }
                    }
                    // Any other failure keeps the key, so a retry reuses it.
                    else -> ui.update {
                        // The key is not settled here, so the next deactivate call for this device
                        // gets the same key from forIntent.
                        it.copy(
                            passcode = "",
                            deactivating = false,
                            failure = j10FailureOf(r, ScreenId.DEVICE_DETAIL),
                        )
                    }
                }
            }
        }
    }

    /**
     * Holds the status that save compares each Problem against.
     */
    private companion object {
        // Status of a field validation error on rename.
        const val FIELD_STATUS = 422
    }
}
