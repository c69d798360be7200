/*
 * Bundles an AcceptanceContext with an optional reason, server text and amountMinor.
 */
package com.ixnevel.merchant.feature.tap.tap_unsupported

import com.ixnevel.merchant.core.net.gen.AcceptanceContext

data class UnsupportedInfo(
    val context: AcceptanceContext,
    val reason: UnsupportedReason?,
    val serverText: String?,
    val amountMinor: Long?,
)
