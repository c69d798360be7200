/*
 * Combines a fetched link detail with the shop name, a verified flag and a clock reading into one
 * page state. Openness and the URL host are derived from the link.
 */
package com.ixnevel.merchant.feature.links.link_customer

import com.ixnevel.merchant.core.net.gen.PaymentLinksLinkDetail
import com.ixnevel.merchant.core.net.gen.PaymentLinksStatus
import java.time.Instant

/**
 * State of the customer-facing payment link page.
 */
data class CustomerPage(
    val link: PaymentLinksLinkDetail,
    val shopName: String?,
    val verified: Boolean,
    val now: Instant,
) {
    /**
     * Only the Waiting status counts as open, so every other status hides the pay actions.
     */
    val open: Boolean get() = link.status == PaymentLinksStatus.Waiting

    /** Host part of the link URL. */
    val host: String get() = link.url.substringAfter("://").substringBefore('/')
}
