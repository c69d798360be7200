package com.ixnevel.merchant.feature.links.link_new

import com.ixnevel.merchant.core.net.gen.AcceptanceContext

/**
 * LinkNew — context of the create-payment-link form: the prepared acceptance
 * [context], the [expirySample] flag and the optional [defaultExpiry].
 */
data class LinkNewContext(
    val context: AcceptanceContext,
    val expirySample: Boolean,
    val defaultExpiry: String?,
) {
    /** The expiry options from the acceptance settings. */
    val options: List<String> get() = context.settings.linkExpiryOptions
    /** Whether the merchant can accept payments. */
    val open: Boolean get() = context.canAccept
}
