/*
 * Snapshot of the PIN pad screen: keypad layout, how many digits are entered against the mask
 * length, tries left and any failure.
 */
package com.ixnevel.merchant.feature.tap.tap_pin

import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * The defaults describe the first frame: the board is still Loading, there are no keys, nothing is
 * entered, confirm is disabled, and there is no failure or pending write.
 */
data class TapPinUi(
    val loaded: Loadable<PinBoard> = Loadable.Loading,
    /** PIN keypad keys. */
    val keys: List<String> = emptyList(),
    /** Digits entered so far. */
    val entered: Int = 0,
    /** PIN length (mask). */
    val maxLength: Int = 0,
    val canConfirm: Boolean = false,
    /** Remaining PIN tries, if any. */
    val triesLeft: Int? = null,
    val cancelling: Boolean = false,
    val failure: ScreenState? = null,
    val pending: WriteResult? = null,
)
