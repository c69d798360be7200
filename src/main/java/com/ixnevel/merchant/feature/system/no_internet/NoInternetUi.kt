package com.ixnevel.merchant.feature.system.no_internet

import com.ixnevel.merchant.core.repo.ScreenState

/**
 * UI state for the offline screen.
 *
 * The two offline outcomes are deliberately separate flags rather than failure screen-states: a reconnect that still finds no
 * internet is a normal "try again" dead-end (the offline copy just stays up), not a failure-to-render. A genuine read failure is the
 * [failure] screen-state, surfaced as a wireframe-reserved state.
 */
data class NoInternetUi(
    val reconnecting: Boolean = false,
    val secondsLeft: Int = 0,
    /** The reconnect attempt finished and the device still has no internet — show the offline copy (not an error). */
    val stillOffline: Boolean = false,
    val failure: ScreenState? = null,
)
