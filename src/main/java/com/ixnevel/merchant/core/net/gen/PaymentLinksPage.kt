/*
 * Serializable page of payment link list items, with a summary and a nullable nextCursor.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentLinksPage(
    val items:      List<PaymentLinksListItem>,
    val nextCursor: String?,
    val summary:    PaymentLinksSummary,
)
