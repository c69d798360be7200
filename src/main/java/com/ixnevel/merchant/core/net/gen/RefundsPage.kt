/*
 * Carries one page of refund items plus an optional cursor string for the next request.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RefundsPage(
  val items: List<RefundsListItem>,
  val nextCursor: String?,
)
