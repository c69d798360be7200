/*
 * Holds the immutable screen state for a failed payout: the loaded detail, the outcome of any
 * retry, in-progress and ownership flags, and an optional failure.
 */
package com.ixnevel.merchant.feature.settlements.stl_failed

import com.ixnevel.merchant.core.net.gen.PayoutsDetail
import com.ixnevel.merchant.core.net.gen.PayoutsDetailAllowedActionsItem
import com.ixnevel.merchant.core.net.gen.PayoutsRetriedPayout
import com.ixnevel.merchant.feature.settlements.stl_home.StlFailure
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * The defaults describe the state before anything loads. In canRetry, a payout that is not Ready
 * or has null allowedActions makes the safe-call chain yield null, and comparing with true turns
 * that into false.
 */
data class StlFailedUi(
    /** The failed payout. */
    val payout: Loadable<PayoutsDetail> = Loadable.Loading,
    /** Set once a retry has produced a new payout. */
    val retried: PayoutsRetriedPayout? = null,
    val retrying: Boolean = false,
    val owner: Boolean = false,
    val failure: StlFailure? = null,
) {
    /** Retry is offered only to owners, before a retry happened, and when the server allows it. */
    val canRetry: Boolean
        get() = owner && retried == null &&
            (payout as? Loadable.Ready<PayoutsDetail>)?.value?.allowedActions
                ?.contains(PayoutsDetailAllowedActionsItem.Retry) == true
}
