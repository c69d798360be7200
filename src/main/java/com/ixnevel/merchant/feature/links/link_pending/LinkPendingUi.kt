package com.ixnevel.merchant.feature.links.link_pending

import com.ixnevel.merchant.core.net.gen.PaymentLinksDetail
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Everything the **pending** screen renders.
 */
data class LinkPendingUi(
    /** The link detail, or Loading. */
    val loaded: Loadable<PaymentLinksDetail> = Loadable.Loading,
    /** A mutation is in flight. */
    val busy: Boolean = false,
    /** Transient notice line, if any. */
    val detail: String? = null,
    /** A failure to show, if any. */
    val failure: ScreenState? = null,
)
