package com.ixnevel.merchant.feature.links.link_created

import com.ixnevel.merchant.core.net.gen.PaymentLinksChannel
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Link-created screen state. [loaded] holds the link detail.
 */
data class LinkCreatedUi(
    val loaded: Loadable<LinkCreatedData> = Loadable.Loading,
    val copied: Boolean = false,

    /** The channel a destination is being asked for, or null when none is. */
    val askFor: PaymentLinksChannel? = null,
    val destination: String = "",
    val destinationError: String? = null,
    val busy: Boolean = false,
    val failure: ScreenState? = null,
)
