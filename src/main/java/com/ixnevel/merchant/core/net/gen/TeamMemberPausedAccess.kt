/*
 * Access states for a paused member, each tied to a wire string and serialized by
 * WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TeamMemberPausedAccess.Serializer::class)
enum class TeamMemberPausedAccess(val wire: String) {
    Paused("paused"),
    Unknown(""),
    ;

    /**
     * Keys each entry on its wire field and passes Unknown as the unknown entry.
     */
    object Serializer : WireEnumSerializer<TeamMemberPausedAccess>(
        name = "TeamMemberPausedAccess",
        values = TeamMemberPausedAccess.entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
