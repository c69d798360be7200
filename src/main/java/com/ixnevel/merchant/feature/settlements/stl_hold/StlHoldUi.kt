/*
 * Holds the state of the single-hold screen: the hold's load status and whether the user's role
 * may upload, plus a derived flag that decides whether a response is possible.
 */
package com.ixnevel.merchant.feature.settlements.stl_hold

import com.ixnevel.merchant.core.net.gen.HoldsDetail
import com.ixnevel.merchant.core.net.gen.HoldsOutcome
import com.ixnevel.merchant.ui.screen.Loadable

data class StlHoldUi(
    val hold: Loadable<HoldsDetail> = Loadable.Loading,
    val canUpload: Boolean = false,
) {
    /** A response is possible once the hold is loaded, allows it, and is pending or awaiting more documents. */
    val canRespond: Boolean
        get() {
            // Any state other than Ready, such as Loading or a failure, returns false before the
            // hold's own flags are read.
            val h = (hold as? Loadable.Ready<HoldsDetail>)?.value ?: return false
            return h.canRespond && (h.outcome == HoldsOutcome.Pending || h.outcome == HoldsOutcome.MoreDocuments)
        }
}
