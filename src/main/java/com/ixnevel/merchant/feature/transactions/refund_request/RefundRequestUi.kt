/*
 * Holds the refund request form's state and works out what the form shows and whether it may send.
 * The loaded payment, the typed amount and the server's quote, tagged with the amount it was asked
 * for, feed the computed values. The remaining and already-refunded amounts prefer the quote over
 * the loaded row, `over` flags an excess, `block` picks the first halting condition, and `ready`
 * combines them all. Every value is recomputed on each read from immutable fields, so any change
 * needs a new copy.
 */
package com.ixnevel.merchant.feature.transactions.refund_request

import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.PaymentDetailRefundEligibilityReason
import com.ixnevel.merchant.core.net.gen.PaymentStatus
import com.ixnevel.merchant.core.net.gen.RefundsIneligibleReason
import com.ixnevel.merchant.core.net.gen.RefundsReason
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * A new instance starts out loading, with nothing typed and no reason, quote or failure.
 */
data class RefundRequestUi(
    val loaded: Loadable<PaymentDetail> = Loadable.Loading,
    /** The amount typed, in minor units (0 until the user types). */
    val amountMinor: Long = 0L,
    /** True once the user has actually typed something. */
    val typed: Boolean = false,
    val reason: RefundsReason? = null,
    val note: String = "",
    val quoted: AskQuoted? = null,
    val quoteFailure: ScreenState? = null,
    val sending: Boolean = false,
    val failure: AskFailure? = null,
) {
    /**
     * This is null unless `loaded` is Ready, so `block` returns None and `remainingMinor` falls to
     * 0 until the payment arrives.
     */
    val payment: PaymentDetail? get() = (loaded as? Loadable.Ready<PaymentDetail>)?.value

    /** The server answer only if it was made for the amount
     * CURRENTLY typed, else absent. */
    private val fresh get() = quoted?.takeIf { it.forMinor == amountMinor }?.quote

    /** Remaining refundable — the server's quoted remaining when
     * there is a quote, else the loaded row's eligibility, else
     * the row's refundable amount. */
    val remainingMinor: Long
        get() = quoted?.quote?.remainingMinor
            ?: payment?.refundEligibility?.remainingMinor
            ?: payment?.amounts?.refundableMinor
            ?: 0L

    /** Already refunded (quoted, else from the loaded row). */
    val alreadyMinor: Long
        get() = quoted?.quote?.alreadyRefundedMinor
            ?: payment?.amounts?.refundedMinor
            ?: 0L

    /** Over what's left — trust the quote's verdict ONLY when it
     * is fresh. */
    val over: Boolean
        get() = amountMinor > remainingMinor || fresh?.reason == RefundsIneligibleReason.AmountExceedsRemaining

    /**
     * A negative amount also counts as zero.
     */
    val zero: Boolean get() = amountMinor <= 0L

    /**
     * What halts the form, given the loaded payment AND the
     * server's quote. "Over what's left" is NOT a block; [over]
     * covers it.
     */
    val block: AskBlock
        get() {
            val p = payment ?: return AskBlock.None
            // An ineligible server verdict judges first — but NOT
            // "exceeds remaining", which is left to [over].
            val quote = quoted?.quote
            // Unlike the private `fresh` property, this takes the reason from any ineligible
            // quote, whatever amount it was made for.
            val fresh = quote?.takeIf { !it.eligible }?.reason
            if (fresh != null && fresh != RefundsIneligibleReason.AmountExceedsRemaining) {
                return when (fresh) {
                    RefundsIneligibleReason.Disputed -> AskBlock.Disputed
                    RefundsIneligibleReason.WindowPassed -> AskBlock.WindowPassed
                    RefundsIneligibleReason.UnconfirmedRefund -> AskBlock.Unconfirmed
                    else -> AskBlock.Unavailable
                }
            }
            // The loaded row's eligibility; a role restriction does
            // not block here.
            val e = p.refundEligibility
            // The row's own eligibility is consulted only when no quote reason decided first.
            if (e != null && !e.eligible && e.reason != PaymentDetailRefundEligibilityReason.Role) {
                return when (e.reason) {
                    PaymentDetailRefundEligibilityReason.OlderThanWindow -> AskBlock.WindowPassed
                    PaymentDetailRefundEligibilityReason.Disputed -> AskBlock.Disputed
                    PaymentDetailRefundEligibilityReason.RefundUnconfirmed -> AskBlock.Unconfirmed
                    else -> AskBlock.Unavailable
                }
            }
            return when {
                // A row that passes the eligibility checks is still unavailable unless its status
                // is Succeeded.
                p.status != PaymentStatus.Succeeded -> AskBlock.Unavailable
                // With refundable 0 and no quote this blocks. Once any quote exists, this check is
                // skipped, and `remainingMinor` comes from the quote instead.
                quote == null && p.amounts.refundableMinor <= 0L -> AskBlock.Unavailable
                else -> AskBlock.None
            }
        }

    /** Ready to send: unblocked, a real amount within what's left,
     * a reason chosen, and no quote failure. */
    val ready: Boolean
        get() = block == AskBlock.None && !zero && !over && reason != null && quoteFailure == null
}
