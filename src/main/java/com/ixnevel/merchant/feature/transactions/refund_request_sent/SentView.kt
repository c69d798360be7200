/*
 * Holds the loaded refund request, null when not found, plus the clock reading taken at load.
 */
package com.ixnevel.merchant.feature.transactions.refund_request_sent

import com.ixnevel.merchant.core.net.gen.RefundRequestsDetailRefundRequest
import java.time.Instant

data class SentView(val request: RefundRequestsDetailRefundRequest?, val now: Instant)
