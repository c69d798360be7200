/*
 * Serializable complaint summary row: timestamps stay raw strings, while state decodes into a
 * typed ComplaintsState.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable data class ComplaintsListItem(
  val complaintId: String,
  val complaintRef: String,
  val loggedAt: String,
  val replyBy: String,
  val state: ComplaintsState,
  val title: String,
  val updatedAt: String,
)
