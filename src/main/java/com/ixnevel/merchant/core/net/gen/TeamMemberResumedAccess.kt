/*
 * Lists the access states a resumed member can report, each one sent and received as its wire
 * string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Because the custom serializer is used instead of the default, JSON carries the wire strings
 * rather than the Kotlin entry names.
 */
@Serializable(with = TeamMemberResumedAccess.Serializer::class)
public enum class TeamMemberResumedAccess(public val wire: String) {
  Active("active"),
  Unknown(""),
  ;
  // Maps each entry to its wire string; Unknown is the fallback for unrecognised values.
  public object Serializer: com.ixnevel.merchant.core.net.WireEnumSerializer<TeamMemberResumedAccess>("TeamMemberResumedAccess", entries, { it.wire }, Unknown)
}
