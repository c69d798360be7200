/*
 * Each value can fill RefundApproveUi's stop field; null there means none.
 */
package com.ixnevel.merchant.feature.refunds.refund_approve

/**
 * Why the approve screen cannot go on.
 */
enum class Stop {
    Disputed,

    WindowPassed,

    OverRemaining,

    Unconfirmed,

    Unavailable,
}
