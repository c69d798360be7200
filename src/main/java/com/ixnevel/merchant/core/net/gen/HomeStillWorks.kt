package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** One "still works" entry: a code and its target. */
@Serializable
public data class HomeStillWorks(
  /** Wire code of the entry. */
  public val code: String,
  /** Target the entry points to. */
  public val target: String,
)
