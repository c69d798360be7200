/*
 * Serializable target naming a required screen, plus an optional ref defaulting to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class NotificationsTarget(
  public val ref: String? = null,
  public val screen: String,
)
