/*
 * Access states for a removed member, each tied to a wire string and serialized by
 * WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TeamMemberRemovedAccess.Serializer::class)
enum class TeamMemberRemovedAccess(val wire: String) {
    Removed("removed"),
    Unknown(""),
    ;

    /**
     * Keys each entry on its wire field and passes Unknown as the unknown entry.
     */
    object Serializer : WireEnumSerializer<TeamMemberRemovedAccess>(
        name = "TeamMemberRemovedAccess",
        values = TeamMemberRemovedAccess.entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
