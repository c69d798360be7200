/*
 * Derives the refund amount screen's verdicts from a loaded payment, the typed amount, a chosen
 * reason and the latest server quote. A quote supplies the ceiling and the already-refunded total
 * even when stale, but its refusal reason counts toward over only when it was computed for the
 * current amount. block takes a server refusal first, then the payment's own eligibility, then its
 * status and refundable balance. ready needs block, zero, over, reason and quoteFailure all to
 * allow submission.
 */
package com.ixnevel.merchant.feature.refunds.refund_amount

import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.PaymentDetailRefundEligibilityReason
import com.ixnevel.merchant.core.net.gen.PaymentStatus
import com.ixnevel.merchant.core.net.gen.RefundsIneligibleReason
import com.ixnevel.merchant.core.net.gen.RefundsQuote
import com.ixnevel.merchant.core.net.gen.RefundsQuoteSource
import com.ixnevel.merchant.core.net.gen.RefundsReason
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Everything the amount screen needs, in one shape. Blocks are derived once here
 * and read everywhere.
 */
data class RefundAmountUi(
    val loaded: Loadable<PaymentDetail>,
    val amountMinor: Long = 0L,
    val typed: Boolean = false,
    val reason: RefundsReason? = null,
    val quoted: Quoted? = null,
    val quoteFailure: ScreenState? = null,
) {
    /**
     * Null while loading or failed, so block resolves to None and, without a quote, the ceiling
     * falls to zero.
     */
    val payment: PaymentDetail? get() = (loaded as? Loadable.Ready)?.value

    /** The quote, only when it was computed for the amount as typed. */
    private val fresh: RefundsQuote? get() = quoted?.takeIf { it.forMinor == amountMinor }?.quote

    /**
     * A stale quote still carries the ceiling, so the result block continues to
     * read as sound while the next one is in flight.
     */
    val remainingMinor: Long
        get() = quoted?.quote?.remainingMinor ?: payment?.refundEligibility?.remainingMinor
            ?: payment?.amounts?.refundableMinor ?: 0L
    /**
     * Takes the quote's figure, then the payment's refunded amount, then zero.
     */
    val alreadyMinor: Long
        get() = quoted?.quote?.alreadyRefundedMinor ?: payment?.amounts?.refundedMinor ?: 0L

    /**
     * Example: with remainingMinor 4000, typing 5000 makes this true, so partial and ready are
     * false. A fresh AmountExceedsRemaining from the server also sets it, even when the local
     * ceiling allows the amount.
     */
    val over: Boolean
        get() = amountMinor > remainingMinor ||
            fresh?.reason == RefundsIneligibleReason.AmountExceedsRemaining
    val zero: Boolean get() = amountMinor <= 0L

    /** Ineligible — and AmountExceedsRemaining is the one an amount CAN fix. */
    val block: RefundBlock
        get() = payment?.let { pay ->
            val server = quoted?.quote?.takeIf { !it.eligible }?.reason
            // AmountExceedsRemaining is left to over, since changing the amount can clear it. Any
            // other server refusal outranks the payment's own eligibility.
            if (server != null && server != RefundsIneligibleReason.AmountExceedsRemaining) {
                when (server) {
                    RefundsIneligibleReason.WindowPassed -> RefundBlock.WindowPassed
                    RefundsIneligibleReason.Disputed -> RefundBlock.Disputed
                    RefundsIneligibleReason.UnconfirmedRefund -> RefundBlock.Unconfirmed
                    else -> RefundBlock.Unavailable
                }
            } else {
                // Reached with no quote, an eligible quote, or a quote refusing only the amount.
                pay.refundEligibility?.takeIf { !it.eligible }?.let {
                    when (it.reason) {
                        PaymentDetailRefundEligibilityReason.OlderThanWindow -> RefundBlock.WindowPassed
                        PaymentDetailRefundEligibilityReason.Disputed -> RefundBlock.Disputed
                        PaymentDetailRefundEligibilityReason.RefundUnconfirmed -> RefundBlock.Unconfirmed
                        else -> RefundBlock.Unavailable
                    }
                }
                    ?: if (pay.status == PaymentStatus.Succeeded &&
                        (quoted?.quote != null || pay.amounts.refundableMinor > 0L)
                    ) {
                        // None needs a succeeded payment with either some quote or a positive
                        // refundable balance. Anything else is Unavailable.
                        RefundBlock.None
                    } else {
                        RefundBlock.Unavailable
                    }
            }
        } ?: RefundBlock.None

    /**
     * The ledger cannot cover it, so part of this refund will come out of a
     * settlement that has not been sent yet. Only the server can know that.
     */
    val takenFromNextPayout: Boolean
        get() {
            val q = quoted?.quote ?: return false
            // Only a NextPayout quote can set this, and only with a positive next-payout or
            // still-owed part. A missing part counts as zero.
            if (q.source != RefundsQuoteSource.NextPayout) return false
            return (q.fromNextPayoutMinor ?: 0L) > 0L || (q.stillOwedMinor ?: 0L) > 0L
        }

    /** It will leave some of the payment un-refunded — one wording change, not an error. */
    val partial: Boolean get() = amountMinor > 0L && amountMinor < remainingMinor && !over

    /** True once the refund can be submitted. */
    val ready: Boolean
        get() = block == RefundBlock.None && !zero && !over && reason != null && quoteFailure == null
}
