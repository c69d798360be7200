/*
 * Drives the tap education screen. load reads the acceptance context into pinAboveMinor, and
 * onEvent maps screen events to actions. Acknowledging posts a timestamped acknowledgement with
 * the guide version, then opens tap preparation if a created payment draft exists, or restarts
 * from home. A failure goes into failure, which Retry clears.
 */
package com.ixnevel.merchant.feature.tap.tap_education

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentCreated
import com.ixnevel.merchant.core.net.gen.TerminalsTapEducationRequest
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Understood → acknowledge → resume. */
class TapEducationViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(TapEducationUi())
    val state: StateFlow<TapEducationUi> = ui.asStateFlow()

    override fun load() {
        viewModelScope.launch {
            // If the context fetch fails, pinAboveMinor keeps its default and no error is shown.
            when (val r = graph.container.acceptance.getContext()) {
                is ApiResult.Ok -> ui.update { it.copy(pinAboveMinor = r.value.settings.cvmLimitMinor) }
                else -> Unit
            }
        }
    }

    fun onEvent(e: TapEducationEvent) {
        when (e) {
            TapEducationEvent.Understood -> acknowledge()
            TapEducationEvent.Back -> back()
            // This only hides the error and does not resend the acknowledgement; the user must
            // press Understood again.
            TapEducationEvent.Retry -> ui.update { it.copy(failure = null) }
            TapEducationEvent.SignIn -> signInAgain()
        }
    }

    private fun acknowledge() {
        // This guards against double taps: submitting is set before the request launches, so a
        // second Understood during the call does nothing.
        if (ui.value.submitting) return
        ui.update { it.copy(submitting = true, failure = null) }
        viewModelScope.launch {
            val body = TerminalsTapEducationRequest(
                acknowledgedAt = graph.now().toString(),
                guideVersion = GUIDE_VERSION,
            )
            when (val r = graph.container.terminals.acknowledgeTapEducation(body)) {
                is ApiResult.Ok -> {
                    ui.update { it.copy(submitting = false) }
                    // Continue the payment the gate interrupted, if one is in flight.
                    if (graph.drafts.get(PaymentCreated::class) != null) open(ScreenId.TAP_PREPARING)
                    else restart(ScreenId.HOME)
                }
                else -> ui.update {
                    // Any result that is not Ok clears submitting so the action can be repeated,
                    // and builds the error state against this screen's wireframe id.
                    it.copy(
                        submitting = false,
                        failure = ScreenStates.of(r, ScreenId.TAP_EDUCATION.wireframeId),
                    )
                }
            }
        }
    }

    private companion object {
        /** Version of the tap guide being acknowledged. */
        const val GUIDE_VERSION = 1
    }
}
