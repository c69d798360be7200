package com.ixnevel.merchant.feature.tap.tap_attest_fail

import com.ixnevel.merchant.core.repo.ScreenState

/**
 * Immutable UI state for the attestation-failed screen.
 */
public data class TapAttestFailUi(
    val amountMinor: Long? = null,
    val busy: Boolean = false,
    val stillFailing: Boolean = false,
    val failure: ScreenState? = null,
)
