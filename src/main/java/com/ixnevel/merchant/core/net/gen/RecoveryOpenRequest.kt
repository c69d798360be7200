package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Request body for opening an account recovery.
 */
@Serializable
data class RecoveryOpenRequest(
  val accountHint: RecoveryOpenRequestAccountHint,
  val lost: RecoveryLostChannel,
  /** Replacement contact values. */
  val newEmail: String? = null,
  val newMobile: String? = null,
)
