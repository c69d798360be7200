/*
 * Serializable acknowledgement result holding the acknowledgement and payout-hold times as
 * strings, plus a state.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SecurityAlertAcknowledged(
  val acknowledgedAt: String,
  val payoutHoldUntil: String,
  val state: SecurityAlertAcknowledgedState,
)
