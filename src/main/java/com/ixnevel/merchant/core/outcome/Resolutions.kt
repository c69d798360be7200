/*
 * Decides which payment resolution to display. Once a definite resolution is showing, a later
 * incoming one never replaces it. A missing or non-definite current resolution always yields to
 * the incoming one.
 */
package com.ixnevel.merchant.core.outcome

import com.ixnevel.merchant.core.net.gen.PaymentResolutionStatus

internal object Resolutions {
    /** Resolutions that, once shown, a fresh one must not replace. */
    private val DEFINITE: Set<PaymentResolutionStatus> = setOf(
        PaymentResolutionStatus.Succeeded,
        PaymentResolutionStatus.NotCharged,
        PaymentResolutionStatus.Reversed,
        PaymentResolutionStatus.ReversalFailed
    )

    /**
     * Null is never definite, so the first incoming resolution is always shown.
     */
    fun isDefinite(s: PaymentResolutionStatus?): Boolean = s != null && s in DEFINITE

    fun show(current: PaymentResolutionStatus?, incoming: PaymentResolutionStatus): PaymentResolutionStatus =
        if (isDefinite(current)) current!! else incoming
}
