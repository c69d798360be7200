/*
 * Holds the merchant's payment acceptance configuration as a serializable data class; the CVM
 * limit goes through AmountMinorSerializer and receipt languages decode as a wire-mapped enum.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class AcceptanceSettings(
  val configVersion: Int,
  val currency: String,
  /** Amount in minor currency units. */
  @Serializable(with = AmountMinorSerializer::class)
  val cvmLimitMinor: Long,
  val linkExpiryOptions: List<String>,
  val linkReminderIntervalH: Int,
  val linkSingleUseDefault: Boolean,
  val pinWindowS: Int,
  val qrTtlS: Int,
  val readerWindowS: Int,
  val receiptLanguages: List<AcceptanceSettingsReceiptLanguagesItem>,
)
