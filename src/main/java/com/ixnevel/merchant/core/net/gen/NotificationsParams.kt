/*
 * Carries optional notification values for kotlinx.serialization, where any absent field decodes
 * to null.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * Only amountMinor uses a custom serializer, AmountMinorSerializer.
 */
@Serializable
data class NotificationsParams(
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long? = null,
    val at: String? = null,
    val cardMasked: String? = null,
    val currency: String? = null,
)
