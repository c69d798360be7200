/*
 * Decodes one refund record with kotlinx.serialization; every field is non-null and has no
 * default, so input lacking any field fails to decode.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * amountMinor is read and written through AmountMinorSerializer rather than the built-in Long
 * handling.
 */
@Serializable
data class RefundsListItem(
  @Serializable(with = AmountMinorSerializer::class) val amountMinor: Long,
  val approvedBy: RefundsActor,
  val createdAt: String,
  val currency: String,
  val paymentId: String,
  val reason: RefundsReason,
  val refundId: String,
  val status: RefundsStatus,
)
