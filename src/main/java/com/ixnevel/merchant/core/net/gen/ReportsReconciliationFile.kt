/*
 * Describes one downloadable reconciliation file with nested totals, decoded by
 * kotlinx.serialization.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * No field has a default value, so decoding fails if any field is missing.
 */
@Serializable
data class ReportsReconciliationFile(
    val businessDate: String,
    val downloadUrl: String,
    val downloadUrlExpiresAt: String,
    val formatVersion: String,
    val reconciliationFileId: String,
    val rowCount: Int,
    val sha256: String,
    val totals: ReportsReconciliationTotals,
)
