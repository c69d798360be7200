/*
 * Serializable record wrapping one membership status, decoded through that enum's own serializer.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class MeResponseMembership(
  val status: MeResponseMembershipStatus,
)
