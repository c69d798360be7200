/*
 * Wraps the current shift for the summary screen, adding whether "End shift" is running and the
 * last close failure; open is derived from the shift's state.
 */
package com.ixnevel.merchant.feature.home.shift_summary

import com.ixnevel.merchant.core.net.gen.ShiftsCurrent
import com.ixnevel.merchant.core.net.gen.ShiftsState
import com.ixnevel.merchant.core.repo.ScreenState

/** The current shift, plus the state of an in-flight "End shift" and its last failure. */
data class ShiftSummaryUi(
    val shift: ShiftsCurrent,
    // "End shift" is in flight.
    val ending: Boolean = false,
    val failure: ScreenState? = null,
) {
    val open: Boolean get() = shift.state == ShiftsState.Open
}
