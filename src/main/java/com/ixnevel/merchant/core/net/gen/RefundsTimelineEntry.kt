package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** One step in a refund's timeline. */
@Serializable
data class RefundsTimelineEntry(
  val at: String,
  val event: String,
)
