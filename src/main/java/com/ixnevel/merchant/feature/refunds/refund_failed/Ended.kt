package com.ixnevel.merchant.feature.refunds.refund_failed

/** How a failed refund ended, or that it didn't fail at all. */
internal enum class Ended { NotSent, Returned, NotFailed }
