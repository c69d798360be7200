package com.ixnevel.merchant.feature.tap.tap_nfc_off

import com.ixnevel.merchant.core.repo.ScreenState

/**
 * TapNfcOff — NFC is switched off at the OS level, so tap can't start. The
 * merchant is sent to the system NFC settings and the terminal checks are
 * re-run when they come back.
 */
data class TapNfcOffUi(
    val amountMinor: Long? = null,
    /** The NFC re-check is in flight. */
    val checking: Boolean = false,
    /** The re-check came back with NFC still off. */
    val stillOff: Boolean = false,
    /** Inline failure banner, or null. */
    val failure: ScreenState? = null,
)
