/*
 * Pairs a loaded payment with its fee schedule, privilege flag, available actions and today's
 * date, and derives two void-status flags for display.
 */
package com.ixnevel.merchant.feature.transactions.txn_detail

import com.ixnevel.merchant.core.net.gen.FeesSchedule
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.PaymentDetailVoidStatus
import com.ixnevel.merchant.core.repo.PaymentAction
import com.ixnevel.merchant.feature.transactions.txn_list.TxnDates
import java.time.LocalDate

/** Resolved display slice of the loaded payment. */
data class TxnDetailBoard(
    val detail: PaymentDetail,
    val schedule: FeesSchedule?,
    val privileged: Boolean,
    /** The actions available on the loaded payment. */
    val actions: Set<PaymentAction>,
    val today: LocalDate,
) {
    /** A null eligibility window can never arm the cutoff branch. */
    val cutoffPassed: Boolean
        get() {
            val elig = detail.voidEligibility
            // Requires an ineligible window with an end date, no existing void, a privileged
            // caller and creation today; if TxnDates.dayOf throws, the result is false.
            return elig != null && !elig.eligible && elig.eligibleUntil != null && detail.void == null &&
                privileged && runCatching { TxnDates.dayOf(detail.createdAt) == today }.getOrDefault(false)
        }
    /**
     * True while a recorded void is Pending or UnknownValue; false when no void exists.
     */
    val voidUnsettled: Boolean
        get() = detail.void?.status == PaymentDetailVoidStatus.Pending ||
            detail.void?.status == PaymentDetailVoidStatus.UnknownValue
}
