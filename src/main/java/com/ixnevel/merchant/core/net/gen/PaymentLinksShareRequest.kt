/*
 * Serializable share request body: channel is required, while destination and language default to
 * null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentLinksShareRequest(
    val channel: PaymentLinksChannel,
    val destination: String? = null,
    val language: Language? = null,
)
