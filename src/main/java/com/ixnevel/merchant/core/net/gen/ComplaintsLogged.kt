/*
 * Serializable logged-complaint record whose state, unlike ComplaintsListItem's, stays a raw
 * string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable data class ComplaintsLogged(
  val complaintId: String,
  val complaintRef: String,
  val loggedAt: String,
  val replyBy: String,
  val state: String,
)
