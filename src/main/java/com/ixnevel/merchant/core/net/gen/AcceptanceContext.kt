/*
 * Carries a serializable snapshot of whether payments can be accepted, with its limits, methods,
 * settings and an optional block and terminal.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Only block and terminal have defaults, so decoding fails if any other field is missing from the
 * input.
 */
@Serializable
data class AcceptanceContext(
    val block: AcceptanceBlock? = null,
    val canAccept: Boolean,
    val fbrPosEnabled: Boolean,
    val limits: AcceptanceLimits,
    val methods: List<AcceptanceMethodState>,
    val serverTime: String,
    val settings: AcceptanceSettings,
    val terminal: AcceptanceTerminal? = null,
)
