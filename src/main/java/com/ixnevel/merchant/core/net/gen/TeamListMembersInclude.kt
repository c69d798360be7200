/*
 * Lists the optional sections a team-member list request can ask to fold in, each entry carrying
 * the string used for it on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Optional sections to fold into the list response. */
@Serializable(with = TeamListMembersInclude.Serializer::class)
enum class TeamListMembersInclude(val wire: String) {
    Invites("invites"),
    Removed("removed"),
    Unknown("");

    /**
     * Hands every entry and its wire string to the shared serializer, with Unknown given as the
     * fallback entry.
     */
    object Serializer : WireEnumSerializer<TeamListMembersInclude>(
        "TeamListMembersInclude", entries, { it.wire }, Unknown,
    )
}
