/*
 * Holds the settlement detail screen's state: the loaded payout plus the results and busy flags of
 * the status check and statement request. status and canCheck are computed from these on each
 * read.
 */
package com.ixnevel.merchant.feature.settlements.stl_detail

import com.ixnevel.merchant.core.net.gen.PayoutsDetail
import com.ixnevel.merchant.core.net.gen.PayoutsDetailAllowedActionsItem
import com.ixnevel.merchant.core.net.gen.PayoutsStatementLink
import com.ixnevel.merchant.core.net.gen.PayoutsStatus
import com.ixnevel.merchant.feature.settlements.stl_home.StlFailure
import com.ixnevel.merchant.feature.settlements.stl_home.stlUnsettled
import com.ixnevel.merchant.ui.screen.Loadable

data class StlDetailUi(
    val payout: Loadable<PayoutsDetail> = Loadable.Loading,
    /** Status from a status check; takes precedence over the payout's own status. */
    val resolved: PayoutsStatus? = null,
    val checking: Boolean = false,
    val statement: PayoutsStatementLink? = null,
    val statementBusy: Boolean = false,
    val taxSample: Boolean = false,
    val failure: StlFailure? = null,
) {
    /**
     * Null until the payout is Ready; after that, a resolved status wins over the payout's own.
     */
    val status: PayoutsStatus?
        get() = (payout as? Loadable.Ready<PayoutsDetail>)?.value?.let { resolved ?: it.status }
    val canCheck: Boolean
        get() {
            val p = (payout as? Loadable.Ready<PayoutsDetail>)?.value ?: return false
            val unsettled = p.allowedActions.contains(
                PayoutsDetailAllowedActionsItem.CheckStatus
            ) || stlUnsettled(p.status)
            // Both the payout and the effective status must pass; e.g. CheckStatus allowed but a
            // resolved status that stlUnsettled rejects gives false.
            return unsettled && (status?.let(::stlUnsettled) ?: false)
        }
}
