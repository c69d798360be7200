/*
 * Maps each reward earn kind to its wire string and serializes it through the shared wire-enum
 * serializer, which receives Unknown as its fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * Describes how a loyalty event earns points or cash reward.
 *
 * Wire values: `points`, `points_each`, `cash`
 */
@Serializable(with = RewardsEarnKind.Serializer::class)
enum class RewardsEarnKind(val wire: String) {
    Points("points"),
    PointsEach("points_each"),
    Cash("cash"),
    Unknown("");

    /**
     * Built from entries, so new constants are covered without further changes.
     */
    object Serializer : WireEnumSerializer<RewardsEarnKind>(
        name = "RewardsEarnKind",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
