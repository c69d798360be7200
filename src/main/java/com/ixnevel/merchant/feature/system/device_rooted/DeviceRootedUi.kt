/*
 * Immutable state drawn by DeviceRootedScreen: the board starts as Loading and both flags start
 * false.
 */
package com.ixnevel.merchant.feature.system.device_rooted

import com.ixnevel.merchant.ui.screen.Loadable

data class DeviceRootedUi(
    val board:       Loadable<DeviceRootedBoard> = Loadable.Loading,
    val checking:    Boolean = false,
    val stillUnsafe: Boolean = false,
)
