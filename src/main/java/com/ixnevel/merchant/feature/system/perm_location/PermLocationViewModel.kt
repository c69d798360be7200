/*
 * Decides where the location permission step leads once the user answers. onEvent routes each
 * event to answered or carryOn. Outside a sale, answered may store the geo pin and moves on.
 * Inside a sale, it first reports device checks for the registered terminal, then picks the next
 * screen from the result. The ui flow holds submitting and failure, and submitting blocks
 * overlapping reports; whether a sale is running is read from the payment drafts on every call.
 */
package com.ixnevel.merchant.feature.system.perm_location

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycSaveStepAddressGeo
import com.ixnevel.merchant.core.net.gen.PaymentCreateRequest
import com.ixnevel.merchant.core.net.gen.PaymentCreated
import com.ixnevel.merchant.core.net.gen.TerminalsChecksRequestCheckKind
import com.ixnevel.merchant.core.net.gen.TerminalsChecksResult
import com.ixnevel.merchant.core.net.gen.TerminalsRegistered
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.tap.tap_setup.TapDeviceFacts
import com.ixnevel.merchant.feature.tap.tap_setup.tapCheckScreen
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PermLocationViewModel(
    graph: AppGraph,
    private val phone: TapDeviceFacts,
    /** Supplies the geo pin that is stored when location is granted outside a sale. */
    private val position: () -> KycSaveStepAddressGeo?,
    /** Whether the flow that brought us here has somewhere to walk back to. */
    private val hasPrevious: Boolean,
) : ScreenViewModel(graph) {

    /**
     * Each update replaces the whole state rather than copying it, so entering or leaving
     * submitting also clears any earlier failure.
     */
    private val ui = MutableStateFlow(PermLocationUi())
    val state: StateFlow<PermLocationUi> = ui.asStateFlow()

    /** Whether a sale is in progress (a payment draft exists). */
    private val inSale: Boolean
        get() = graph.drafts.get<PaymentCreated>() != null ||
            graph.drafts.get<PaymentCreateRequest>() != null

    fun onEvent(e: PermLocationEvent) = when (e) {
        PermLocationEvent.Allow ->
            // Nothing to do here; the outcome arrives as [PermLocationEvent.Answered].
            Unit
        is PermLocationEvent.Answered -> answered(e.granted)
        PermLocationEvent.NotNow -> carryOn()
        // Retry reads the current permission from the device again, then takes the same path as a
        // fresh answer.
        PermLocationEvent.Retry -> answered(phone.locationGranted())
        PermLocationEvent.SignIn -> signInAgain()
    }

    /**
     * Inside a sale this always opens tap preparation, whatever hasPrevious says.
     */
    private fun carryOn() {
        if (inSale) {
            open(ScreenId.TAP_PREPARING)
            return
        }
        // Outside a sale: go back when possible, otherwise continue to the address step.
        if (hasPrevious) back() else open(ScreenId.KYC_ADDRESS)
    }

    private fun answered(granted: Boolean) {
        // Answers that arrive while a report is still running are dropped.
        if (ui.value.submitting) return
        if (!inSale) {
            // A refusal or a null position stores nothing, but the flow still moves on.
            if (granted) position()?.let { graph.drafts.put(it) }
            carryOn()
            return
        }
        // During a sale, report the device checks for the registered terminal.
        val terminalId = graph.drafts.get<TerminalsRegistered>()?.terminal?.terminalId ?: run {
            carryOn()
            return
        }
        ui.update { PermLocationUi(submitting = true) }
        viewModelScope.launch {
            // A null graph.device or a null authDevice result ends submitting with a fixed error,
            // and nothing is reported.
            val device = graph.device?.authDevice() ?: run {
                ui.update { PermLocationUi(failure = ScreenState.Error("no-device")) }
                return@launch
            }
            val result = graph.container.terminals.reportChecks(
                terminalId,
                phone.checks(TerminalsChecksRequestCheckKind.Recheck, device.appVersion, graph.now()),
            )
            when (result) {
                is ApiResult.Ok -> {
                    ui.update { PermLocationUi() }
                    checked(result.value)
                }
                else -> ui.update {
                    // Any non-Ok result becomes a failure tagged with this screen's wireframeId,
                    // and the failure panel's retry and sign-in actions then work from it.
                    PermLocationUi(failure = ScreenStates.of(result, ScreenId.PERM_LOCATION.wireframeId))
                }
            }
        }
    }

    /** Continues to tap preparation when allowed; otherwise opens the screen of the failed check. */
    private fun checked(result: TerminalsChecksResult) {
        if (result.tapAllowed) {
            // Removes any result kept by an earlier failed check before moving on.
            graph.drafts.clear<TerminalsChecksResult>()
            open(ScreenId.TAP_PREPARING)
            return
        }
        graph.drafts.put(result)
        // A disallowed result is kept in drafts; if it names no failedCheck, tapCheckScreen is
        // skipped and tap preparation opens anyway.
        val next = result.failedCheck
            ?.let { tapCheckScreen(it) }
            ?: ScreenId.TAP_PREPARING
        open(next)
    }
}
