/*
 * Serializable record of one day's counts of failed, refund, successful and void entries.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable data class ReportsDayCounts(
    val failed: Int, val refunds: Int, val successful: Int, val voids: Int,
)
