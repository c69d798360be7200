/*
 * Holds a maintenance window's start and end strings and its phase.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class HomeMaintenance(
    val endsAt: String,
    val phase: HomeMaintenancePhase,
    val startsAt: String,
)
