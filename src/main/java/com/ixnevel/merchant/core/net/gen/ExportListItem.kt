/*
 * Serializable summary of one export: creator, creation time, period, type, status, delivery and
 * file name.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Only emailedToMasked may be missing from the input, and it then decodes to null.
 */
@Serializable
data class ExportListItem(
    val createdAt: String,
    val createdBy: String,
    val delivery: ExportDelivery,
    val emailedToMasked: String? = null,
    val exportId: String,
    val fileName: String,
    val period: ExportPeriod,
    val status: ExportStatus,
    val type: ExportType,
)
