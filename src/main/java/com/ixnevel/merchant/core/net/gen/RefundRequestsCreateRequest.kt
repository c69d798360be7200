/*
 * Request body for creating a refund request; amountMinor is encoded through
 * AmountMinorSerializer, and note defaults to null when not given.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class RefundRequestsCreateRequest(
    @Serializable(with = AmountMinorSerializer::class)
    public val amountMinor: Long,
    public val currency: String,
    public val note: String? = null,
    public val reason: String,
)
