/*
 * Serializable business-day range, stored as separate minimum and maximum counts.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RefundsReceiptArrivesIn(
    val maxBusinessDays: Int,
    val minBusinessDays: Int,
)
