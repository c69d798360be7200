/*
 * Holds current progress and its target for a reward row; both are required.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class RewardsEarnRowProgress(
  public val current: Int,
  public val target: Int,
)
