/*
 * Models one receipt as a kotlinx-serializable value that carries the amount, shop, terminal,
 * language and transaction details of a single payment.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * The amount is a whole count of minor currency units, converted by AmountMinorSerializer.
 * Properties with null defaults may be missing from decoded input.
 */
@Serializable
data class ReceiptsDocument(
  val amountMinor: @Serializable(with = AmountMinorSerializer::class) Long,
  val authorisation: String? = null,
  val cardAttemptId: String? = null,
  val currency: String,
  val fbr: ReceiptsFbr?,
  val kind: ReceiptsDocumentKind,
  val language: ReceiptsLanguage,
  val note: String,
  val occurredAt: String,
  val paidWith: String,
  val reference: String? = null,
  val shop: ReceiptsShop,
  val sourceMasked: String,
  val statusLabel: String,
  val terminal: ReceiptsTerminal? = null,
  val transactionId: String,
)
