package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** One status line: its code and its tone. */
@Serializable
public data class HomeStatusLine(
  public val code: HomeStatusCode,
  public val tone: HomeTone,
)
