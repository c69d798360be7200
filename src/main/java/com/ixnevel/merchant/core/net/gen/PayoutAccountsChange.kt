/*
 * Carries one payout-account change record for serialization: a required new account, an optional
 * fallback account, a kind, a state and several string fields.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Every nullable field defaults to null, so decoding still succeeds when input omits those keys.
 */
@Serializable
data class PayoutAccountsChange(
  val changeId: String,
  val coolingEndsAt: String? = null,
  val createdAt: String,
  val decidedAt: String? = null,
  val fallbackAccount: PayoutAccountsChangeAccount? = null,
  val kind: PayoutAccountsChangeKind,
  val newAccount: PayoutAccountsChangeAccount,
  val payoutsHeldUntil: String? = null,
  val refusedReason: String? = null,
  val state: PayoutAccountsChangeState
)
