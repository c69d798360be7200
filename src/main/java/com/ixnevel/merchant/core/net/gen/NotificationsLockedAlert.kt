/*
 * Serializable record of email, push and SMS flags plus a locked flag; all four are required when
 * decoding.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class NotificationsLockedAlert(
  val email: Boolean,
  val locked: Boolean,
  val push: Boolean,
  val sms: Boolean,
)
