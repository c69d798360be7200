/*
 * Models a team member's access state as an enum whose wire strings are mapped to entries by the
 * shared serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Access state of a team member; unrecognized wire values decode to [Unknown]. */
@Serializable(with = TeamMemberAccess.Serializer::class)
enum class TeamMemberAccess(val wire: String) {
    Active("active"),
    Paused("paused"),
    Removed("removed"),
    /** Fallback for unrecognized wire values. */
    Unknown(""),
    /**
     * The lone semicolon ends the entry list so the nested Serializer object can follow.
     */
    ;

    object Serializer : WireEnumSerializer<TeamMemberAccess>(
        "TeamMemberAccess", entries, { it.wire }, Unknown,
    )
}
