package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * HomeViewer — identity of the viewing user.
 */
@Serializable
public data class HomeViewer(
  public val initials: String,
  public val name: String,
  public val role: HomeRole,
)
