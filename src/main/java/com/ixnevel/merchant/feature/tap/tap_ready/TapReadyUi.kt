/*
 * Immutable snapshot of what the ready screen draws, replaced whole rather than mutated.
 */
package com.ixnevel.merchant.feature.tap.tap_ready

import com.ixnevel.merchant.core.net.gen.PaymentsCardScheme
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.repo.ScreenState

/**
 * Defaults describe the Starting phase, with every optional value null and both flags false.
 */
data class TapReadyUi(
    val phase: TapPhase = TapPhase.Starting,
    val shop: String? = null,
    val amountMinor: Long? = null,
    val windowS: Int? = null,
    val failure: ScreenState? = null,
    val pending: WriteResult? = null,
    val checking: Boolean = false,
    val cancelling: Boolean = false,
    /** The schemes the reader takes, as chips; every known scheme unless told otherwise. */
    val schemes: List<PaymentsCardScheme> = PaymentsCardScheme.entries - PaymentsCardScheme.Unknown,
)
