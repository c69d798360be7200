package com.ixnevel.merchant.feature.payoutaccount.acct_not_found

import com.ixnevel.merchant.core.net.gen.PayoutAccountsDetail
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * State of the account-not-found screen: the payout account, which starts out loading.
 */
public data class AcctNotFoundUi(
    val account: Loadable<PayoutAccountsDetail> = Loadable.Loading,
)
