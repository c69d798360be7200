package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Push delivery toggle + sound toggle.
 */
@Serializable
public data class NotificationsPushSound(
  public val push: Boolean,
  public val sound: Boolean,
)
