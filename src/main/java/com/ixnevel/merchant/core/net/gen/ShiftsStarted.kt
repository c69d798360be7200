/*
 * Serializable record of a shift start: its id, start time and state.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class ShiftsStarted(
    val shiftId: String,
    val startedAt: String,
    val state: ShiftsStartedState,
)
