/*
 * Holds the decoded result of a card payment attempt, pairing the attempt with its payment.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Decoding fails without cardAttempt or payment; absent errorReference and unknown become null.
 */
@Serializable
data class PaymentsCardAttemptResult(
  val cardAttempt:     PaymentsCardAttemptResultCardAttempt,
  val errorReference:  String? = null,
  val payment:         PaymentsCardAttemptResultPayment,
  val unknown:         PaymentsCardAttemptResultUnknown? = null,
)
