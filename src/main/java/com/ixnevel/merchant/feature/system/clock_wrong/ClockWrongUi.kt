/*
 * Screen state that starts with the board Loading and checking false.
 */
package com.ixnevel.merchant.feature.system.clock_wrong

import com.ixnevel.merchant.ui.screen.Loadable

data class ClockWrongUi(val board: Loadable<ClockBoard> = Loadable.Loading, val checking: Boolean = false)
