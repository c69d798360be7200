/*
 * Holds what the device-integrity screen shows: the integrity reasons, whether QR use stays
 * available, and an optional blocked state.
 */
package com.ixnevel.merchant.feature.system.device_rooted

import com.ixnevel.merchant.core.net.gen.DevicesIntegrityReason
import com.ixnevel.merchant.core.repo.ScreenState

data class DeviceRootedBoard(
    val reasons: List<DevicesIntegrityReason>,
    val canUseQr: Boolean,
    /** Blocked state to show, if any. */
    val blocked: ScreenState.Blocked?,
)
