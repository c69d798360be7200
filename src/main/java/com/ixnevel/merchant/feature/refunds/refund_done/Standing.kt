package com.ixnevel.merchant.feature.refunds.refund_done

/** Standing of a refund. */
internal enum class Standing { Sent, Sending, Review, Checking, Failed, Returned }
