/*
 * Lists the reasons a step save can be blocked, each mapped to its wire string by a shared
 * wire-enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycSaveStepResultBlocked.Serializer::class)
enum class KycSaveStepResultBlocked(val wire: String) {
    Underage("underage"),
    RestrictedActivity("restricted_activity"),
    /**
     * Supplied to the serializer as its fallback entry rather than as a real block reason.
     */
    Unknown(""),
    ;

    internal object Serializer : WireEnumSerializer<KycSaveStepResultBlocked>(
        name = "KycSaveStepResultBlocked",
        values = KycSaveStepResultBlocked.entries,
        wireOf = { it.wire },
        unknown = KycSaveStepResultBlocked.Unknown,
    )

}
