/*
 * Enum of invite cancellation states, each holding the exact string used on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TeamInviteCancelledState.Serializer::class)
enum class TeamInviteCancelledState(
    val wire: String,
) {
    Cancelled("cancelled"),

    /** Fallback for unrecognized wire values. */
    Unknown(""),
    ;

    /**
     * Gives the shared serializer each entry's wire string and Unknown as the fallback entry.
     */
    object Serializer : WireEnumSerializer<TeamInviteCancelledState>(
        "TeamInviteCancelledState",
        entries,
        { it.wire },
        Unknown,
    )
}
