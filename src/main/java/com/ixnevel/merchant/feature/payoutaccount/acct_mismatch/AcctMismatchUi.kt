package com.ixnevel.merchant.feature.payoutaccount.acct_mismatch

import com.ixnevel.merchant.core.net.gen.PayoutAccountsDetail
import com.ixnevel.merchant.ui.screen.Loadable

/** View-state for [AcctMismatchScreen] — the current payout account (expected name vs title at the institution). */
data class AcctMismatchUi(val account: Loadable<PayoutAccountsDetail> = Loadable.Loading)
