/*
 * Holds a created payment link's detail with an optional message and expirySample flag.
 */
package com.ixnevel.merchant.feature.links.link_created

import com.ixnevel.merchant.core.net.gen.PaymentLinksDetail

data class LinkCreatedData(
    val detail: PaymentLinksDetail,
    val message: String?,
    val expirySample: Boolean,
)
