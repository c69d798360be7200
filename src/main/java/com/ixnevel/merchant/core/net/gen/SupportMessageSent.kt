/*
 * Serializable result giving a sent message's id and send time as strings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SupportMessageSent(
  val messageId: String,
  val sentAt: String,
)
