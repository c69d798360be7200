/*
 * Screen state that starts with the account Loading, usuallySeconds null and tookLong false until
 * the view model updates it.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_verifying

import com.ixnevel.merchant.core.net.gen.PayoutAccountsDetail
import com.ixnevel.merchant.ui.screen.Loadable

data class AcctVerifyingUi(
    val account: Loadable<PayoutAccountsDetail> = Loadable.Loading,
    val usuallySeconds: Long? = null,
    val tookLong: Boolean = false,
)
