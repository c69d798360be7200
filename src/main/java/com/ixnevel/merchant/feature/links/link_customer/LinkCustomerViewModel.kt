/*
 * Builds the customer pay-page for a payment link and holds it as screen state. load takes a link
 * already left in the drafts, or else fetches the waiting link. It then fetches the merchant's
 * business profile and wraps both in a CustomerPage. onEvent runs Retry by calling load again, and
 * runs Close using the linkId that a successful load recorded; Pay hands the previewed link on,
 * as paid, to the paid page.
 */
package com.ixnevel.merchant.feature.links.link_customer

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.flow.Drafts
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.MerchantBusinessProfile
import com.ixnevel.merchant.core.net.gen.MerchantKycState
import com.ixnevel.merchant.core.net.gen.PaymentLinksDetail
import com.ixnevel.merchant.core.net.gen.PaymentLinksStatus
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.accept.accept2kit.linkWithStatus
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
 * Presents the customer pay-page for a waiting payment link, together with the
 * merchant's trading name and whether the merchant is verified.
 */
class LinkCustomerViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Written only by this view model; the screen reads it through the read-only state.
     */
    private val ui = MutableStateFlow(LinkCustomerUi())
    val state: StateFlow<LinkCustomerUi> = ui.asStateFlow()

    /** The link this page is for, kept for [LinkCustomerEvent.Close] to route back to. */
    private var linkId: String? = null

    /** The link previewed, handed on as paid when the customer pays it. */
    private var previewed: PaymentLinksDetail? = null

    override fun load() {
        // A page that is already Ready stays on screen while it reloads; any other state shows
        // Loading.
        if (ui.value.loaded !is Loadable.Ready) {
            ui.update { it.copy(loaded = Loadable.Loading) }
        }
        viewModelScope.launch {
            // A link already left in the drafts is used as-is; otherwise the waiting link is fetched.
            val drafts: Drafts = graph.drafts
            val link = drafts.get(PaymentLinksDetail::class)
            val found = if (link != null) {
                // The drafts link is wrapped as a successful result, so both sources go through
                // the same toLoadable mapping.
                ApiResult.Ok(link, FOUND, false, null)
            } else {
                linkWithStatus(graph, PaymentLinksStatus.Waiting)
            }
            val loaded = when (val loadable = found.toLoadable(ScreenId.LINK_CUSTOMER)) {
                Loadable.Loading -> Loadable.Loading
                is Loadable.Failed -> loadable
                is Loadable.Ready -> {
                    val detail = loadable.value
                    // Recorded only once a load reaches Ready, so Close before that falls back to
                    // back().
                    linkId = detail.paymentLink.paymentLinkId
                    previewed = detail
                    val profile: MerchantBusinessProfile? =
                        (graph.container.merchant.getBusinessProfile() as? ApiResult.Ok<MerchantBusinessProfile>)?.value
                    Loadable.Ready(
                        CustomerPage(
                            detail.paymentLink,
                            profile?.tradingName,
                            profile?.kycState == MerchantKycState.Verified,
                            graph.now(),
                        )
                    )
                }
            }
            ui.update { it.copy(loaded = loaded) }
        }
    }

    fun onEvent(e: LinkCustomerEvent) {
        when (e) {
            LinkCustomerEvent.Close -> {
                val id = linkId
                // Returns to the pending screen for the loaded link, or simply goes back if no
                // link was ever loaded.
                if (id != null) open(ScreenId.LINK_PENDING, id) else back()
            }
            LinkCustomerEvent.SignIn -> signInAgain()
            LinkCustomerEvent.Retry -> load()
            // The paid page reads the drafts first, so it shows this link rather than the first
            // paid one listed.
            LinkCustomerEvent.Pay -> {
                previewed?.let { graph.drafts.put(it.copy(paymentLink = it.paymentLink.copy(status = PaymentLinksStatus.Paid))) }
                open(ScreenId.LINK_CUSTOMER_PAID)
            }
        }
    }

    private companion object {
        /** Status code given to a link taken from the drafts. */
        const val FOUND = 200
    }
}
