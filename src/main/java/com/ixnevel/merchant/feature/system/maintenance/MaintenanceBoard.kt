/*
 * Carries one read of the maintenance board as an immutable value, which MaintenanceUi holds
 * inside Loadable for the screen.
 */
package com.ixnevel.merchant.feature.system.maintenance

import com.ixnevel.merchant.core.net.gen.AppMaintenanceFeature

import java.time.Instant

/**
 * Either time may be null, so readers must handle a missing start or end.
 */
data class MaintenanceBoard(
    val phase: MaintenancePhase,
    val startsAt: Instant?,
    val endsAt: Instant?,
    /** Features paused during the maintenance. */
    val paused: List<AppMaintenanceFeature>,
    val unaffected: List<AppMaintenanceFeature>,
    /** Whether the notify control can be offered. */
    val notifyAvailable: Boolean,
)
