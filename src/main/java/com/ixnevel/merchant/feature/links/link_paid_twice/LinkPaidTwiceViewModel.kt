/*
 * Loads one payment link by its id into a state flow the screen observes, and turns screen events
 * into navigation. ViewPayment can act only after load has produced a Ready state, because it
 * reads the paid payment id from that state.
 */
package com.ixnevel.merchant.feature.links.link_paid_twice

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

class LinkPaidTwiceViewModel(
    graph: AppGraph,
    private val paymentLinkId: String,
) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow(LinkPaidTwiceUi())
    val state: StateFlow<LinkPaidTwiceUi> = ui.asStateFlow()

    override fun load() {
        // A link that is already shown stays on screen during a retry; only a state that is not
        // Ready is reset to Loading.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            ui.update {
                // The fetch result replaces the current state, with this screen's id passed to
                // toLoadable.
                it.copy(loaded = graph.container.paymentLinks.getPaymentLink(paymentLinkId).toLoadable(ScreenId.LINK_PAID_TWICE))
            }
        }
    }

    fun onEvent(e: LinkPaidTwiceEvent) {
        when (e) {
            LinkPaidTwiceEvent.ViewPayment -> {
                // The event can arrive while the link is not Ready or has no paid payment; then
                // nothing happens.
                val original = (ui.value.loaded as? Loadable.Ready)?.value?.paymentLink?.paidPaymentId
                if (original != null) open(ScreenId.TXN_DETAIL, original)
            }
            LinkPaidTwiceEvent.Home -> restart(ScreenId.HOME)
            LinkPaidTwiceEvent.Back -> back()
            LinkPaidTwiceEvent.Retry -> load()
            LinkPaidTwiceEvent.SignIn -> signInAgain()
        }
    }
}
