package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * A receipt delivery attempt.
 */
@Serializable
public data class ReceiptsSend(
  val auto: Boolean,
  val channel: ReceiptsChannel,
  val kind: ReceiptsKind,
  val language: ReceiptsLanguage,
  val maskedDestination: String,
  val receiptId: String,
  val receiptSendId: String,
  val status: ReceiptsSendStatus,
)
