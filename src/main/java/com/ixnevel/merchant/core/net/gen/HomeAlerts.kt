/*
 * Serializable pairing of one top HomeAlert with an integer moreCount.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class HomeAlerts(
  public val moreCount: Int,
  public val top: HomeAlert,
)
