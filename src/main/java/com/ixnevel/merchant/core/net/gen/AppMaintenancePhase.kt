/*
 * Maintenance phases, each tied to its wire string. The nested serializer is built the same way as
 * the feature enum's.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AppMaintenancePhase.Serializer::class)
enum class AppMaintenancePhase(val wire: String) {
    Scheduled("scheduled"),
    InProgress("in_progress"),
    // Sentinel handed to the serializer as the fallback value.
    Unknown("");

    /**
     * Built from `entries` and the `wire` lambda, so a new phase needs only its own constant.
     */
    object Serializer : WireEnumSerializer<AppMaintenancePhase>(
        "AppMaintenancePhase", entries, { it.wire }, Unknown)
}
