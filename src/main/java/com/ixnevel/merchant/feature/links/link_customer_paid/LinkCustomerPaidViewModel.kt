/*
 * Loads the payment link in the Paid status, adds the merchant's trading name and the
 * payment-received time, and publishes the result as a Loadable page through state. load is the
 * only writer of both the page and paidPaymentId. onEvent reads that id later, so BackToMerchant
 * reaches the success screen only after a load has succeeded.
 */
package com.ixnevel.merchant.feature.links.link_customer_paid

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentLinksStatus
import com.ixnevel.merchant.core.net.gen.PaymentLinksTimelineStepStep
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
 * LinkCustomerPaid — loads the payment link with status `Paid` and shows the
 * "payment received" page for it: amount, the merchant's trading name, the paid
 * payment id and the time the payment was received.
 */
class LinkCustomerPaidViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow(LinkCustomerPaidUi())
    val state: StateFlow<LinkCustomerPaidUi> = ui.asStateFlow()

    /** The link's paid payment id — opens the payment-success screen. */
    private var paidPaymentId: String? = null

    override fun load() {
        // An already shown page stays on screen during a reload instead of flashing back to
        // Loading; only a first load or a Failed state switches to Loading.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            // toLoadable tags the result with LINK_CUSTOMER_PAID; Loading and Failed pass through
            // unchanged, and only Ready is reshaped into a PaidPage.
            val loaded = when (val loadable = linkWithStatus(graph, PaymentLinksStatus.Paid).toLoadable(ScreenId.LINK_CUSTOMER_PAID)) {
                Loadable.Loading -> Loadable.Loading
                is Loadable.Failed -> loadable
                is Loadable.Ready -> {
                    val detail = loadable.value
                    val link = detail.paymentLink
                    // The id is kept for BackToMerchant; a failed reload leaves any earlier value
                    // in place, because only this branch writes it.
                    paidPaymentId = link.paidPaymentId
                    // Best-effort: any non-Ok response leaves the shop name out.
                    val shopName = (graph.container.merchant.getBusinessProfile() as? ApiResult.Ok)
                        ?.value?.tradingName
                    // Time of the PaymentReceived timeline step, if there is one.
                    val receivedAt = detail.timeline
                        .firstOrNull { it.step == PaymentLinksTimelineStepStep.PaymentReceived }
                        ?.at
                    // The page's reference and the navigation id come from the same paidPaymentId
                    // field, so both are null together.
                    Loadable.Ready(
                        PaidPage(
                            amountMinor = link.amountMinor,
                            shopName = shopName,
                            reference = link.paidPaymentId,
                            receivedAt = receivedAt,
                        )
                    )
                }
            }
            // The state is written once, after the profile call finishes, so it moves straight
            // from Loading or the earlier page to the new result.
            ui.update { it.copy(loaded = loaded) }
        }
    }

    fun onEvent(e: LinkCustomerPaidEvent) = when (e) {
        LinkCustomerPaidEvent.Retry -> load()
        LinkCustomerPaidEvent.SignIn -> signInAgain()
        // Without a paid payment id this falls back to a plain back navigation.
        LinkCustomerPaidEvent.BackToMerchant -> paidPaymentId
            ?.let { open(ScreenId.PAY_SUCCESS, it) }
            ?: back()
    }
}
