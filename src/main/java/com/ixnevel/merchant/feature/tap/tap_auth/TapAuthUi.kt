/*
 * Immutable screen state for a tap payment authorization, holding the sale, card details, failure,
 * pending write result and a checking flag.
 */
package com.ixnevel.merchant.feature.tap.tap_auth

import com.ixnevel.merchant.core.net.gen.PaymentsCardScheme
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.repo.Flags
import com.ixnevel.merchant.core.repo.ScreenState

/**
 * The riskVariant default calls Flags.read on each construction that omits it, while copy() keeps
 * the existing value.
 */
data class TapAuthUi(
    val shop: String? = null,
    val amountMinor: Long? = null,
    val scheme: PaymentsCardScheme? = null,
    val last4: String? = null,
    val riskVariant: String = Flags.read("pay.tapRiskCheck", null),
    val failure: ScreenState? = null,
    val pending: WriteResult? = null,
    val checking: Boolean = false,
)
