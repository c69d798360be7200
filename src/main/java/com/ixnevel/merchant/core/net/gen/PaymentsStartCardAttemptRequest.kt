/*
 * Serializable request body pairing a check reference with a terminal id.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Only confirmPossibleDuplicateOf has a default, so only it may be absent when decoding.
 */
@Serializable
data class PaymentsStartCardAttemptRequest(
  val checkRef: String,
  val confirmPossibleDuplicateOf: String? = null,
  val terminalId: String
)
