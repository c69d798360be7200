/*
 * Loads one payment by id into a state flow and turns screen events into reloads, sign-in or
 * navigation. load sets Loading only when nothing is Ready yet. It then fetches the payment in
 * viewModelScope and stores the result through toLoadable.
 */
package com.ixnevel.merchant.feature.qr.qr_static_received

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class QrStaticReceivedViewModel(graph: AppGraph, private val paymentId: String) :
    ScreenViewModel(graph) {

    private val ui = MutableStateFlow(QrStaticReceivedUi())
    val state: StateFlow<QrStaticReceivedUi> = ui.asStateFlow()

    /**
     * Retry also calls this, and each call launches its own fetch, so after overlapping calls the
     * fetch that finishes last decides the state.
     */
    override fun load() {
        // Keep already loaded content visible while refreshing
        if (ui.value.loaded !is Loadable.Ready) {
            ui.update { it.copy(loaded = Loadable.Loading) }
        }
        viewModelScope.launch {
            ui.update { it.copy(loaded = graph.container.payments.getPayment(paymentId).toLoadable(ScreenId.QR_STATIC_RECEIVED)) }
        }
    }

    /**
     * Every event maps to exactly one action, and Retry reuses load, so content that is already
     * Ready stays on screen during the retry.
     */
    fun onEvent(e: QrStaticReceivedEvent) = when (e) {
        QrStaticReceivedEvent.Retry -> load()
        QrStaticReceivedEvent.SignIn -> signInAgain()
        QrStaticReceivedEvent.BackToQr -> open(ScreenId.QR_STATIC)
        QrStaticReceivedEvent.Transactions -> open(ScreenId.TXN_LIST)
        QrStaticReceivedEvent.VoiceSettings -> open(ScreenId.SET_NOTIFICATIONS)
    }
}
