package com.ixnevel.merchant.feature.links.link_cancel_confirm

import com.ixnevel.merchant.core.net.gen.PaymentLinksDetail
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * The cancel-confirm screen state — the link fetched with status WAITING,
 * plus the in-flight and cancel-rejected latches.
 */
data class LinkCancelConfirmUi(
    val loaded: Loadable<PaymentLinksDetail> = Loadable.Loading,
    val busy: Boolean = false,
    /** Cancel answered `link-paid` — the payer paid first; the recovery
     *  modal shows and the screen stays open for the merchant's Keep. */
    val paid: Boolean = false,
    val failure: ScreenState? = null,
)
