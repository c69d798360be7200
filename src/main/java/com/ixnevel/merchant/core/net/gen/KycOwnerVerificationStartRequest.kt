/*
 * Serializable consent flag plus device object; both keys must be present when decoding.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycOwnerVerificationStartRequest(
  val consent: Boolean,
  val device: KycOwnerVerificationStartRequestDevice,
)
