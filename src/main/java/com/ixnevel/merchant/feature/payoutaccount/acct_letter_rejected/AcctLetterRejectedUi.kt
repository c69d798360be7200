/*
 * Holds the page's single piece of state, the account load, which starts as Loading.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_letter_rejected

import com.ixnevel.merchant.core.net.gen.PayoutAccountsDetail
import com.ixnevel.merchant.ui.screen.Loadable

data class AcctLetterRejectedUi(val account: Loadable<PayoutAccountsDetail> = Loadable.Loading)
