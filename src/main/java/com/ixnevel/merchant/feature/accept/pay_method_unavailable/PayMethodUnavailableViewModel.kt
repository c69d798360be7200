/*
 * Loads the merchant's acceptance context and turns it into a board of payment methods, a blocked
 * state or a load failure, all held in one UI state flow. Picking a method, backing out or
 * cancelling starts navigation or a call through PaymentSwitch. The busy flag in that state makes
 * pick and cancel ignore taps while a move or cancel is running. sawDown carries the board's down
 * value from one load to the next.
 */
package com.ixnevel.merchant.feature.accept.pay_method_unavailable

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AcceptanceMethod
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.accept.accept2kit.Cancelled
import com.ixnevel.merchant.feature.accept.accept2kit.Moved
import com.ixnevel.merchant.feature.accept.accept2kit.PaymentSwitch
import com.ixnevel.merchant.feature.accept.accept2kit.paymentCtx
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Board of the other ways to take a payment, built from the methods the
 * server reports. Tap asks for no API.
 *
 * When an outage seen on an earlier load has cleared on a later load,
 * the screen returns to the method picker.
 */
class PayMethodUnavailableViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * mapNotNull keeps this order and drops methods the server omits: if the server reports
     * PaymentLink then Tap, the board is Tap, PaymentLink.
     */
    private companion object {
        /** Board order; static QR is not a board member. */
        val OFFERED = listOf(
            AcceptanceMethod.Tap,
            AcceptanceMethod.RaastQr,
            AcceptanceMethod.PaymentLink,
        )
    }

    /**
     * Only Ready loads update this, so a failed load between two boards keeps the earlier value.
     */
    private var sawDown = false

    private val _ui = MutableStateFlow(PayMethodUnavailableUi())
    val state: StateFlow<PayMethodUnavailableUi> = _ui.asStateFlow()

    private val switch = PaymentSwitch(graph, ScreenId.PAY_METHOD_UNAVAILABLE)

    override fun load() {
        // A board that is already Ready stays on screen during a reload or retry instead of
        // blanking to Loading.
        if (_ui.value.loaded !is Loadable.Ready) {
            _ui.update { it.copy(loaded = Loadable.Loading) }
        }
        _ui.update { it.copy(amountMinor = graph.paymentCtx().amountMinor) }
        viewModelScope.launch {
            val r = graph.container.acceptance.getContext()
            val loaded = when (r) {
                is ApiResult.Ok -> {
                    val c = r.value
                    val b = c.block
                    when {
                        // The blocked state needs both conditions: canAccept false with no block
                        // still yields a Ready board.
                        !c.canAccept && b != null -> Loadable.Failed(ScreenStates.blocked(b.reason, b.until))
                        else -> Loadable.Ready(
                            MethodsBoard(OFFERED.mapNotNull { m -> c.methods.find { it.method == m } }),
                        ).also {
                            // The outage seen earlier has cleared: back to the method picker.
                            if (sawDown && it.value.down == null) open(ScreenId.PAY_METHOD)
                            // This is updated after the check, so a first load whose down is null
                            // does not navigate.
                            sawDown = it.value.down != null
                        }
                    }
                }
                else -> Loadable.Failed(ScreenStates.of(r, ScreenId.PAY_METHOD_UNAVAILABLE.wireframeId))
            }
            _ui.update { it.copy(loaded = loaded) }
        }
    }

    fun onEvent(e: PayMethodUnavailableEvent) = when (e) {
        is PayMethodUnavailableEvent.Pick -> pick(e.method)
        PayMethodUnavailableEvent.Cancel -> cancel()
        PayMethodUnavailableEvent.Back -> open(ScreenId.PAY_AMOUNT)
        PayMethodUnavailableEvent.Retry -> load()
        PayMethodUnavailableEvent.SignIn -> signInAgain()
    }

    private fun pick(method: AcceptanceMethod) {
        // Drops picks while a move or cancel is in flight.
        if (_ui.value.busy) return
        val board = _ui.value.loaded.let { (it as? Loadable.Ready)?.value } ?: return
        // A method the server reports but marks unavailable is ignored, as is one missing from the
        // board.
        if (board.methods.none { it.method == method && it.available }) return
        when (method) {
            // Tap navigates directly and never sets busy.
            AcceptanceMethod.Tap -> open(ScreenId.TAP_READY)

            AcceptanceMethod.RaastQr -> move { switch.toQr(graph.paymentCtx()) }

            AcceptanceMethod.PaymentLink -> move { switch.toLink(graph.paymentCtx()) }

            // Not on the board: quiet no-op.
            AcceptanceMethod.StaticQr, AcceptanceMethod.Unknown -> {}
        }
    }

    private fun move(go: suspend () -> Moved) {
        // Clears the stale hold and failure before the call, so only this attempt's outcome is
        // shown.
        _ui.update { it.copy(busy = true, cancelHold = null, failure = null) }
        viewModelScope.launch {
            when (val m = go()) {
                is Moved.Go -> open(m.screen, m.id)
                is Moved.Failed -> _ui.update { it.copy(failure = m.state) }
            }
            // busy is cleared after either outcome, including after navigating away.
            _ui.update { it.copy(busy = false) }
        }
    }

    private fun cancel() {
        // Like pick, a cancel is ignored while busy.
        if (_ui.value.busy) return
        _ui.update { it.copy(busy = true, cancelHold = null, failure = null) }
        viewModelScope.launch {
            when (val c = switch.cancel(graph.paymentCtx())) {
                Cancelled.Done -> open(ScreenId.PAY_CANCELLED)
                is Cancelled.AlreadyPaid -> open(ScreenId.PAY_SUCCESS, c.paymentId)
                // Deciding and Unsure keep the user on this screen, with the hold shown in state.
                Cancelled.Deciding -> _ui.update { it.copy(cancelHold = CancelHold.Deciding) }
                Cancelled.Unsure -> _ui.update { it.copy(cancelHold = CancelHold.Unsure) }
                is Cancelled.Failed -> _ui.update { it.copy(failure = c.state) }
            }
            _ui.update { it.copy(busy = false) }
        }
    }
}
