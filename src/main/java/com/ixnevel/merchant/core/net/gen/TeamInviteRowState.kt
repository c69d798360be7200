/*
 * Invite row states serialized by their wire string rather than by the Kotlin constant name.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TeamInviteRowState.Serializer::class)
public enum class TeamInviteRowState(public val wire: String) {

  Pending("pending"),

  /** Fallback value passed to [Serializer]. */
  Unknown(""),

  ;

  /**
   * Given every entry and each one's wire string to match against, with Unknown as the fallback.
   */
  public object Serializer : WireEnumSerializer<TeamInviteRowState>(
    name = "TeamInviteRowState",
    values = entries,
    wireOf = { it.wire },
    unknown = Unknown,
  )

}
