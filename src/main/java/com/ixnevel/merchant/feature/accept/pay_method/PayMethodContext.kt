/*
 * Wraps the acceptance capability answer and the optional payment request, and derives per-method
 * facts for the method list from them. The block banner exists only when the answer carries a
 * block and canAccept is false. A method may start a payment when the merchant can accept, or when
 * the block names it in stillWorks.
 */
package com.ixnevel.merchant.feature.accept.pay_method

import com.ixnevel.merchant.core.net.gen.AcceptanceContext
import com.ixnevel.merchant.core.net.gen.AcceptanceMethod
import com.ixnevel.merchant.core.net.gen.PaymentCreateRequest
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates

/**
 * The context the method list renders against: the capability answer and the payment request, if any.
 */
data class PayMethodContext(
    val context: AcceptanceContext,
    val request: PaymentCreateRequest?,
) {
    /**
     * The blocking banner, present only when the merchant cannot accept payments at all.
     */
    val block: ScreenState.Blocked? = context.block
        ?.takeUnless { context.canAccept }
        ?.let { ScreenStates.blocked(it.reason, it.until) }

    /** Whether the first reported state for the method marks it as available. */
    fun available(method: AcceptanceMethod): Boolean = context.methods
        .firstOrNull { it.method == method }
        ?.available == true

    /**
     * Returns unavailableSince from the first entry whose method matches, so it is null both when
     * the method is not listed and when that entry has no timestamp.
     */
    fun downSince(method: AcceptanceMethod): String? = context.methods
        .firstOrNull { it.method == method }
        ?.unavailableSince

    /**
     * Starting a payment is allowed when the merchant can accept payments, or when this method
     * is listed by the block as still working.
     */
    fun open(method: AcceptanceMethod): Boolean = context.canAccept ||
        method in (context.block?.stillWorks ?: emptyList())
}
