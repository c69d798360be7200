/*
 * Holds the result of one card attempt as a serializable record; the decline category and
 * remaining PIN tries may be absent and then default to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class PaymentsCardAttemptResultCardAttempt(
  public val cardAttemptId: String,
  public val customerCharged: PaymentsCustomerCharged,
  public val declineCategory: PaymentsCardAttemptResultCardAttemptDeclineCategory? = null,
  public val pinTriesLeft: Int? = null,
  public val status: PaymentsCardAttemptStatus,
)
