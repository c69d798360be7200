/*
 * Groups a payment link's details with its bank step and its timeline for kotlinx serialization.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentLinksDetail(
    val bankStep: PaymentLinksBankStep,
    val paymentLink: PaymentLinksLinkDetail,
    val timeline: List<PaymentLinksTimelineStep>,
)
