/*
 * Invite lifecycle states, each carrying the exact string it is written as, converted through a
 * shared wire serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TeamInviteState.Serializer::class)
enum class TeamInviteState(val wire: String) {
    Pending("pending"),
    Accepted("accepted"),
    Cancelled("cancelled"),
    Expired("expired"),
    /** Fallback value handed to the serializer. */
    Unknown(""),
    ;

    /**
     * Gives the serializer every constant through entries, matches text by each wire field, and
     * names Unknown as the fallback.
     */
    object Serializer :
        WireEnumSerializer<TeamInviteState>("TeamInviteState", entries, { it.wire }, Unknown)
}
