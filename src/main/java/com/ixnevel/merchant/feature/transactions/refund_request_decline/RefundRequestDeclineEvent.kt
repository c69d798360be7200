/*
 * Actions the decline screen can raise: choosing a decline reason, confirming the decline, signing
 * in, retrying, or going back.
 */
package com.ixnevel.merchant.feature.transactions.refund_request_decline

import com.ixnevel.merchant.core.net.gen.RefundRequestsDeclineReason

sealed interface RefundRequestDeclineEvent {
    data class Reason(val reason: RefundRequestsDeclineReason) : RefundRequestDeclineEvent
    data object Decline : RefundRequestDeclineEvent
    data object SignIn : RefundRequestDeclineEvent
    data object Retry : RefundRequestDeclineEvent
    data object Back : RefundRequestDeclineEvent
}
