package com.ixnevel.merchant.core.demo

import androidx.compose.runtime.Composable
import com.ixnevel.merchant.core.session.Role
import com.ixnevel.merchant.core.session.SignedIn

/**
 * Demo-only controls: role switching and scenario picking.
 */
interface DemoControls {
    /** Scenario ids this build supports. */
    val scenarios: List<String>

    /**
     * Build the demo [SignedIn] session for [role] at the currently selected scenario, or null
     * when the scenario holds no session for that role.
     */
    fun sessionFor(role: Role): SignedIn?

    /**
     * Demo overlay for changing the [DemoSelection].
     */
    @Composable
    fun Overlay(
        current: DemoSelection,
        onApply: (DemoSelection) -> Unit,
        onReset: () -> Unit,
    )

    /** The currently selected scenario spec. */
    val spec: String

    /** Apply a freshly chosen [spec]. */
    fun reset(spec: String)

    /** Switch to the scenario [spec]. */
    fun switchRole(spec: String) = reset(spec)
}
