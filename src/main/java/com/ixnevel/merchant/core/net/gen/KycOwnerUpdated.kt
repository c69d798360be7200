/*
 * Owner update result: the owner id, its status and the masked invite recipient.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycOwnerUpdated(
  val inviteSentToMasked: String,
  val ownerId: String,
  val status: KycOwnerStatus,
)
