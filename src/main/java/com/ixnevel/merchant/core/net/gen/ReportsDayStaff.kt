/*
 * Serializable per-staff amount entry for a reports day; amountMinor goes through
 * AmountMinorSerializer, not default Long encoding.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class ReportsDayStaff(
    @Serializable(with = AmountMinorSerializer::class) val amountMinor: Long,
    val name: String,
    val role: ReportsStaffRole,
    val userId: String,
)
