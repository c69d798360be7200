/*
 * Six mutually exclusive outcomes; CHECKING covers release or payout states the app does not
 * recognize.
 */
package com.ixnevel.merchant.feature.settlements.stl_done

/** The screen phase, derived in [StlDoneData.phase] from the release state and the payout status. */
enum class StlDonePhase {
    COMPLETED,
    ON_ITS_WAY,
    WAITING_APPROVAL,
    DECLINED,
    CHECKING,
    RETURNED,
}
