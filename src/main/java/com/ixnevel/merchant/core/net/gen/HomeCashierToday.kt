/*
 * kotlinx.serialization model of today's cashier totals: a count, a currency, and salesMinor as a
 * Long decoded through AmountMinorSerializer, since a given string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class HomeCashierToday(
    val count: Int,
    val currency: String,
    @Serializable(with = AmountMinorSerializer::class)
    val salesMinor: Long,
    val since: String
)
