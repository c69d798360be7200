/*
 * Immutable screen state pairing a Loadable ReversedView with an optional OutcomeState, null
 * unless supplied.
 */
package com.ixnevel.merchant.feature.result.txn_reversed

import com.ixnevel.merchant.core.outcome.OutcomeState
import com.ixnevel.merchant.ui.screen.Loadable

data class TxnReversedUi(
    val loaded: Loadable<ReversedView>,
    val unknown: OutcomeState? = null,
)
