/*
 * Serializable maintenance record holding a phase, start and end strings, and lists of paused and
 * unaffected features.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AppMaintenance(
    val endsAt: String,
    val id: String,
    val notifyAvailable: Boolean,
    val paused: List<AppMaintenanceFeature>,
    val phase: AppMaintenancePhase,
    val startsAt: String,
    val unaffected: List<AppMaintenanceFeature>,
)
