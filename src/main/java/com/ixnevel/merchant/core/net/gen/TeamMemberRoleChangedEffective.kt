/*
 * Lists the effect timings for a role change, with each entry tied to its own wire string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Because the custom serializer is used, JSON carries wire strings such as "next_app_open" instead
 * of entry names such as NextAppOpen.
 */
@Serializable(with = TeamMemberRoleChangedEffective.Serializer::class)
public enum class TeamMemberRoleChangedEffective(public val wire: String) {
  NextAppOpen("next_app_open"),
  Unknown(""),
  ;
  // Maps each entry to its wire string; Unknown is the fallback for unrecognised values.
  public object Serializer: com.ixnevel.merchant.core.net.WireEnumSerializer<TeamMemberRoleChangedEffective>("TeamMemberRoleChangedEffective", entries, { it.wire }, Unknown)
}
