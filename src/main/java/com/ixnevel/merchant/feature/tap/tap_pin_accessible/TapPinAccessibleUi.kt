package com.ixnevel.merchant.feature.tap.tap_pin_accessible

import com.ixnevel.merchant.core.repo.ScreenState

/**
 * Everything the four-button Tap PIN screen draws: the amount, a busy
 * flag, and the two failure shapes a cancel can leave behind. It holds
 * no PIN entry state.
 */
data class TapPinAccessibleUi(
    /** The owed amount; `null` until the payment ctx is read. */
    val amountMinor: Long? = null,
    val busy: Boolean = false,
    val hold: CancelHold? = null,
    val failure: ScreenState? = null,
)
