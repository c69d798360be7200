package com.ixnevel.merchant.feature.refunds.refund_unconfirmed

import kotlin.time.Duration.Companion.seconds

/** Interval between status inquiries while the refund is still unconfirmed. */
internal val POLL = 10.seconds
