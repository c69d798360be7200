/*
 * Verified screen state, replaced by the view model through copy; the account starts as Loading
 * until the first fetch completes.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_verified

import com.ixnevel.merchant.core.net.gen.PayoutAccountsDetail
import com.ixnevel.merchant.ui.screen.Loadable

data class AcctVerifiedUi(
    val account: Loadable<PayoutAccountsDetail> = Loadable.Loading,
    /** Payout speed title, fetched only when the account has no settlement text. */
    val speedTitle: String? = null,
)
