/*
 * Holds one export job as a kotlinx.serialization model; fields with a null default may be missing
 * from the input.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Fields without a default, such as exportId, fileName and status, must be present when decoding,
 * or decoding fails.
 */
@Serializable
data class ExportJob(
  val delivery: ExportDelivery,
  val eta: String? = null,
  /**
   * When the generated file expires.
   */
  val expiresAt: String? = null,
  val exportId: String,
  val failureReason: String? = null,
  val fileName: String,
  val format: ExportFormat,
  val language: Language,
  val range: ExportJobRange? = null,
  /**
   * When the file became ready.
   */
  val readyAt: String? = null,
  val rowCount: Int? = null,
  /**
   * File size in bytes.
   */
  val sizeBytes: Int? = null,
  val status: ExportStatus,
  val type: ExportType,
)
