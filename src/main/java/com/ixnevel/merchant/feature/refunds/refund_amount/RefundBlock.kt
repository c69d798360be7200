package com.ixnevel.merchant.feature.refunds.refund_amount

/**
 * Why a refund is blocked, or [None] when it is not.
 */
enum class RefundBlock { None, Disputed, WindowPassed, Unconfirmed, Unavailable }
