/*
 * Serializable request carrying two CNIC file ids and one liveness session id.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RecoverySubmitRequest(
  val cnicBackFileId: String,
  val cnicFrontFileId: String,
  val livenessSessionId: String,
)
