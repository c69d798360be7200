package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Push/email channels.
 */
@Serializable
public data class NotificationsPushEmail(
  public val email: Boolean,
  public val push: Boolean,
)
