/*
 * Maps the join flow type to and from its wire string through WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TeamJoinFlowFlowType.Serializer::class)
enum class TeamJoinFlowFlowType(val wire: String) {
    Join("join"),
    /**
     * Has an empty wire string and is passed to the serializer as its fallback.
     */
    Unknown("");

    object Serializer : WireEnumSerializer<TeamJoinFlowFlowType>(
        name = "TeamJoinFlowFlowType",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
