/*
 * Models the three outcomes of asking whether this device has a bound terminal: found with its id,
 * none bound, or a failed lookup carrying a screen state.
 */
package com.ixnevel.merchant.feature.tap.tap_ready

import com.ixnevel.merchant.core.repo.ScreenState

/** Whether this device has a terminal bound to it. */
sealed interface TerminalLookup {
    data class Found(
        val terminalId: String,
    ) : TerminalLookup

    data object Missing : TerminalLookup

    /**
     * Distinct from [Missing]: the lookup could not be answered, and [state]
     * carries the screen state to show for it.
     */
    data class Failed(
        val state: ScreenState,
    ) : TerminalLookup
}
