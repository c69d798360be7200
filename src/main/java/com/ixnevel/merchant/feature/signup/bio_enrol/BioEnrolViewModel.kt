/*
 * Runs the biometric opt-in screen: UI events come in through onEvent, and only TurnOn does work
 * here, sending one setBiometric request in viewModelScope and folding its outcome into a single
 * MutableStateFlow that is exposed read-only as state. The submitting flag is set before the
 * request and cleared on every outcome.
 */
package com.ixnevel.merchant.feature.signup.bio_enrol

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.DevicesBiometricRequest
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.signin.bio_prompt.DeviceKey
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * BIO-ENROL — the post-creation biometric opt-in.
 *  - "Turn on" → `setBiometric(enabled=true, publicKey = this device's public
 *    key)`; success → CREATED; `biometric-invalidated` → stay and flag
 *    `locked`; any other result → error screen state.
 *  - "Not now" → CREATED.
 *  - "Sign in" → `signInAgain()`.
 */
class BioEnrolViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow(BioEnrolUi())
    val state: StateFlow<BioEnrolUi> = ui.asStateFlow()

    fun onEvent(e: BioEnrolEvent) = when (e) {
        BioEnrolEvent.TurnOn -> turnOn()
        BioEnrolEvent.NotNow -> open(ScreenId.CREATED)
        BioEnrolEvent.SignIn -> signInAgain()
    }

    private fun turnOn() {
        // Drops repeat taps while a request is in flight, so a double tap cannot send two
        // setBiometric calls.
        if (ui.value.submitting) return
        // Clearing failure hides any earlier error while the new attempt runs.
        ui.update { it.copy(submitting = true, failure = null) }
        viewModelScope.launch {
            when (val r = graph.container.devices.setBiometric(
                DevicesBiometricRequest(enabled = true, publicKey = DeviceKey.publicKey()),
            )) {
                is ApiResult.Ok -> {
                    // submitting is reset before navigating, so the flag never stays true after
                    // success.
                    ui.update { it.copy(submitting = false) }
                    open(ScreenId.CREATED)
                }
                is ApiResult.Problem -> if (r.code == "biometric-invalidated") {
                    // Nothing in this class clears locked, so it stays set for any later
                    // attempts.
                    ui.update { it.copy(submitting = false, locked = true) }
                } else {
                    ui.update {
                        it.copy(submitting = false,
                            failure = ScreenStates.of(r, ScreenId.BIO_ENROL.wireframeId))
                    }
                }
                else -> ui.update {
                    it.copy(submitting = false,
                        failure = ScreenStates.of(r, ScreenId.BIO_ENROL.wireframeId))
                }
            }
        }
    }
}
