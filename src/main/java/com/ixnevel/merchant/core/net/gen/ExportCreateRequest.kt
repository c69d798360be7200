package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Export request payload.
 */
@Serializable
data class ExportCreateRequest(
    val delivery: ExportDelivery,
    val filters: JsonObject? = null,
    val format: ExportFormat,
    val from: String? = null,
    val language: Language,
    val period: ExportPeriod,
    val shopIds: List<String>? = null,
    val to: String? = null,
    val type: ExportType,
    val year: Int? = null,
)
