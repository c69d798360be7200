package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** A shop as sent on the wire: its id, initials and name. */
@Serializable
public data class HomeShop(
  /** The shop's id. */
  public val id: String,
  /** The shop's initials. */
  public val initials: String,
  /** The shop's display name. */
  public val name: String,
)
