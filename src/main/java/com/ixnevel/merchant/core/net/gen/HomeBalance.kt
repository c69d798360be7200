/*
 * Serializable model holding a Long amount, read and written through AmountMinorSerializer, with a
 * currency string and a label enum.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class HomeBalance(
    @Serializable(AmountMinorSerializer::class) val availableMinor: Long,
    val currency: String,
    val label: HomeBalanceLabel,
)
