/*
 * Backs the screen for a cancelled payment link: load fetches the link by paymentLinkId through
 * the graph's container and publishes the result as a Loadable in state. onEvent maps user actions
 * to navigation. The two create-link actions first write the shared draft store and only then call
 * open, so the draft is set before LINK_NEW opens.
 */
package com.ixnevel.merchant.feature.links.link_cancelled

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.gen.PaymentLinksCreateRequest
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

class LinkCancelledViewModel(graph: AppGraph, private val paymentLinkId: String) :
    ScreenViewModel(graph) {

    private val ui = MutableStateFlow(LinkCancelledUi())
    val state: StateFlow<LinkCancelledUi> = ui.asStateFlow()

    override fun load() {
        // Loading is set only when no data is ready yet, so a Retry after a successful load keeps
        // the current link on screen until the new result replaces it.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            ui.update {
                it.copy(loaded = graph.container.paymentLinks.getPaymentLink(paymentLinkId)
                    .toLoadable(ScreenId.LINK_CANCELLED))
            }
        }
    }

    fun onEvent(e: LinkCancelledEvent) {
        when (e) {
            // Start a fresh link from an empty draft.
            LinkCancelledEvent.CreateNew -> {
                graph.drafts.clear<PaymentLinksCreateRequest>()
                open(ScreenId.LINK_NEW)
            }
            // Re-prime the draft from this link's details and open the new-link screen.
            LinkCancelledEvent.SendAgain -> {
                // Without ready data SendAgain returns silently, so pressing it while loading or
                // after an error does nothing.
                val pl = (ui.value.loaded as? Loadable.Ready)?.value?.paymentLink ?: return
                graph.drafts.put(
                    PaymentLinksCreateRequest(
                        amountMinor = pl.amountMinor,
                        currency = pl.currency,
                        singleUse = pl.singleUse,
                        description = pl.description,
                        resendOfLinkId = pl.paymentLinkId,
                    ),
                )
                open(ScreenId.LINK_NEW)
            }
            LinkCancelledEvent.Home -> restart(ScreenId.HOME)
            LinkCancelledEvent.Back -> back()
            LinkCancelledEvent.Retry -> load()
            LinkCancelledEvent.SignIn -> signInAgain()
        }
    }
}
