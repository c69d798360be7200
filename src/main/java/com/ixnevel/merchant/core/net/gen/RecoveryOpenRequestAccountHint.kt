/*
 * Optional device, email or mobile hints identify the account to recover; each defaults to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RecoveryOpenRequestAccountHint(
  val deviceId: String? = null,
  val email: String? = null,
  val mobile: String? = null,
)
