/*
 * Screen state: the current shift plus start-in-progress and start-failed flags.
 */
package com.ixnevel.merchant.feature.home.shift_closed

import com.ixnevel.merchant.core.net.gen.ShiftsCurrent

data class ShiftClosedUi(
    val shift: ShiftsCurrent,
    val starting: Boolean = false,
    val failed: Boolean = false,
)
