/*
 * Wraps a loaded dispute and a fee flag for the status screen, and derives from the dispute's
 * state whether a response is still awaited.
 */
package com.ixnevel.merchant.feature.disputes.dispute_status

import com.ixnevel.merchant.core.net.gen.DisputesDispute
import com.ixnevel.merchant.core.net.gen.DisputesState

data class DisputeStatusView(
    val dispute: DisputesDispute,
    val feeSample: Boolean,
) {
    /** True while the dispute still needs a response. */
    val awaiting: Boolean get() = dispute.state == DisputesState.NeedsResponse
}
