package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

// Type-safe navigation destinations; each route is serialized as its arguments.
object Routes {
    /**
     * Routes that need input carry it as properties, here one complaint id; the data objects carry
     * no arguments.
     */
    @Serializable data class ComplaintDetail(val complaintId: String)
    @Serializable data object ComplaintEscalate
    @Serializable data class ComplaintLogged(val complaintId: String)
    @Serializable data object ComplaintNew
    @Serializable data object Consent
    @Serializable data object ContactChanged
    @Serializable data object Created
    /**
     * The business date is a plain String, so its format is decided wherever this route is built
     * and read.
     */
    @Serializable data class DaySummary(val businessDate: String)
    @Serializable data object DeviceChange
}
