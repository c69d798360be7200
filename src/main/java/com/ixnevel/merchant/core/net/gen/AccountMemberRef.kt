/*
 * Serializable member reference; inviteId and userId default to null when missing from the input.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AccountMemberRef(
  val displayName: String,
  val inviteId: String? = null,
  val role: AccountMemberRefRole,
  val userId: String? = null,
)
