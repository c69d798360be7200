/*
 * Serializable holder for three Long amounts, each read and written through AmountMinorSerializer,
 * plus an Int payment count.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class BalancesToday(
    @Serializable(with = AmountMinorSerializer::class)
    val feeMinor: Long,
    @Serializable(with = AmountMinorSerializer::class)
    val grossMinor: Long,
    @Serializable(with = AmountMinorSerializer::class)
    val netMinor: Long,
    val paymentCount: Int,
)
