/*
 * Member access state, read and written in JSON as each entry's wire string rather than its Kotlin
 * name.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TeamAccess.Serializer::class)
enum class TeamAccess(val wire: String) {
    Active("active"),
    Paused("paused"),
    Unknown("");

    /**
     * The shared serializer is given every entry, the wire mapping and Unknown as its fallback.
     */
    object Serializer : WireEnumSerializer<TeamAccess>(
        "TeamAccess",
        entries,
        { it.wire },
        Unknown,
    )
}
