/*
 * Defines serializable route types for dispute and device screens, all grouped in one object.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

object Routes {

    // --- Disputes ---
    @Serializable data object Disputes
    /**
     * Route classes carry the target identifier as a serialized argument, while data objects take
     * none.
     */
    @Serializable data class DisputeRespond(val disputeId: String)
    @Serializable data class DisputeStatus(val disputeId: String)

    // Dispute review
    @Serializable data class DispReview(val disputeId: String)

    // --- Devices ---
    @Serializable data object DeviceRooted
    @Serializable data class DeviceDetail(val deviceId: String)
}
