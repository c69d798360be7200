/*
 * Serializable page of support messages, plus an optional cursor string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SupportMessageList(
  val items: List<SupportMessage>,
  val nextCursor: String?,
)
