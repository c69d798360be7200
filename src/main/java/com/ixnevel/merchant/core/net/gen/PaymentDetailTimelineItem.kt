/*
 * Holds one timeline entry: decoding fails without at or event, while note may be omitted.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentDetailTimelineItem(
    val at: String,
    val event: String,
    val note: String? = null,
)
