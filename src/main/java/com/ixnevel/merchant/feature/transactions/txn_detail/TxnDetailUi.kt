/*
 * The state of the transaction detail screen: the loaded board, which background job runs, the
 * error the last job left and whether a checked void is still unanswered.
 */
package com.ixnevel.merchant.feature.transactions.txn_detail

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * What the detail screen shows. [busy] names the running PDF, chat or void-check job; [cta] is the
 * error that job left, shown above the board; [voidPending] stays true while the void check could
 * not get a definite answer.
 */
data class TxnDetailUi(
    val loaded: Loadable<TxnDetailBoard> = Loadable.Loading,
    val busy: TxnBusy? = null,
    val cta: ScreenState? = null,
    val voidPending: Boolean = false,
)
