package com.ixnevel.merchant.core.net

/**
 * A reply as received: its status, headers and body text.
 */
data class RawReply(
  val status: Int,
  val headers: Map<String, String>,
  val body: String,
)
