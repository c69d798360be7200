package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * HomeTrackerStep — tracker step: its `code` and its current `state`.
 */
@Serializable
public data class HomeTrackerStep(
  public val code: String,
  public val state: HomeTrackerStepState,
)
