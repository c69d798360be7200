/*
 * Loads one void and its payment into a state flow, turns screen events into navigation, and asks
 * the server again for the outcome of a void that is still checking. load() reads the void, then
 * its payment, and only a failed void read fails the screen. check() needs a ready view and, in a
 * coroutine, writes a definite status into it, marks the answer still unknown, or records a
 * failure beside it.
 */
package com.ixnevel.merchant.feature.transactions.void_done

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.VoidsResolvedVoidStatus
import com.ixnevel.merchant.core.net.gen.VoidsStatus
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class VoidDoneViewModel(
    graph: AppGraph,
    private val voidId: String,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(VoidDoneUi())
    val state: StateFlow<VoidDoneUi> = ui.asStateFlow()

    /**
     * Inquiry key generated once on first tap and reused until a check is answered, so a
     * repeated tap is the same inquiry.
     */
    private var inquiryKey: String? = null

    override fun load() {
        // A view already on screen stays shown during a reload, such as after Retry, instead of
        // falling back to Loading.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            val loaded = when (val got = graph.container.voids.getVoid(voidId)) {
                is ApiResult.Ok -> {
                    val void = got.value.void
                    // The payment is optional: any non-Ok result becomes null, so the screen is
                    // still ready, just without a payment.
                    val payment = (graph.container.payments.getPayment(void.paymentId) as? ApiResult.Ok)?.value
                    Loadable.Ready(VoidDoneView(void = void, payment = payment))
                }
                else -> Loadable.Failed(ScreenStates.of(got, ScreenId.VOID_DONE.wireframeId))
            }
            // Clearing failure here means an error from an earlier check does not outlive a fresh
            // load.
            ui.update { it.copy(loaded = loaded, failure = null) }
        }
    }

    fun onEvent(e: VoidDoneEvent) = when (e) {
        VoidDoneEvent.Home -> restart(ScreenId.HOME)
        VoidDoneEvent.Transactions -> open(ScreenId.TXN_LIST)
        VoidDoneEvent.ViewPayment -> {
            // ViewPayment does nothing until the view is ready, since the payment id comes from
            // the loaded void.
            val payment = (ui.value.loaded as? Loadable.Ready)?.value
            payment?.let { open(ScreenId.TXN_DETAIL, it.void.paymentId) }
            Unit
        }
        VoidDoneEvent.Retry -> {
            ui.update { it.copy(failure = null) }
            load()
        }
        VoidDoneEvent.SignIn -> signInAgain()
        VoidDoneEvent.Check -> check()
    }

    /** Asks for the void's outcome again while it is still checking. */
    private fun check() {
        val current = (ui.value.loaded as? Loadable.Ready)?.value ?: return
        // A second tap while a check is in flight, or a tap on a void already Done or NotDone, is
        // ignored.
        if (current.void.standing != VoidStanding.Checking || ui.value.checking) return
        val key = inquiryKey ?: UUID.randomUUID().toString().also { inquiryKey = it }
        ui.update { it.copy(checking = true, failure = null) }
        viewModelScope.launch {
            when (val got = graph.container.voids.resolveVoid(voidId, key)) {
                is ApiResult.Ok -> {
                    val resolved = got.value.void.status
                    /** Only a definite answer ends the check; an unknown status leaves the void checking. */
                    val answer = when (resolved) {
                        VoidsResolvedVoidStatus.Succeeded -> VoidsStatus.Succeeded
                        VoidsResolvedVoidStatus.Failed -> VoidsStatus.Failed
                        else -> null
                    }
                    if (answer != null) {
                        // A definite answer ends this inquiry, so any later check starts with a
                        // new key.
                        inquiryKey = null
                        ui.update {
                            // The answered status and checkedAt are copied into the view captured
                            // before the call, so the standing becomes Done or NotDone without
                            // reloading.
                            it.copy(
                                loaded = Loadable.Ready(
                                    current.copy(void = current.void.copy(status = answer, checkedAt = got.value.void.checkedAt)),
                                ),
                                checking = false,
                                stillUnknown = false,
                            )
                        }
                    } else {
                        // The key is kept here, so the next tap repeats the same inquiry.
                        ui.update { it.copy(checking = false, stillUnknown = true) }
                    }
                }
                else -> {
                    /** A problem answer spends the key; any other failure keeps it for the next try. */
                    if (got is ApiResult.Problem) inquiryKey = null
                    // The loaded view is left as it was, so the void stays Checking and can be
                    // checked again once the failure is shown.
                    ui.update {
                        it.copy(
                            checking = false,
                            stillUnknown = false,
                            failure = ScreenStates.of(got, ScreenId.VOID_DONE.wireframeId),
                        )
                    }
                }
            }
        }
    }
}
