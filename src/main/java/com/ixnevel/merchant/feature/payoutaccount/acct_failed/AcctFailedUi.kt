/*
 * Holds the state of the failure screen; the state starts with the account loading, no
 * retry running and no failure.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_failed

import com.ixnevel.merchant.core.net.gen.PayoutAccountsDetail
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailure
import com.ixnevel.merchant.ui.screen.Loadable

// ─── state ────────────────────────────────────────────────────

data class AcctFailedUi(
    val account: Loadable<PayoutAccountsDetail> = Loadable.Loading,
    val retrying: Boolean = false,
    val failure: AcctFailure? = null,
)
