/*
 * Holds one kotlinx-serializable page of payout items with their currency, a nullable cursor for
 * the next page and this month's settled total.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class PayoutsPage(
    
    val currency: String,
    
    val items: List<PayoutsListItem>,
    
    val nextCursor: String?,
    
    /** Amount in minor units, (de)serialized by AmountMinorSerializer. */
    @Serializable(with = AmountMinorSerializer::class)
    val settledThisMonthMinor: Long,
)
