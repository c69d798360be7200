/*
 * Immutable state the settlement-accounts screen draws from, collected in the destination; the
 * account list starts as Loading, and by default there is no failure and no denial.
 */
package com.ixnevel.merchant.feature.settlements.stl_accounts

import com.ixnevel.merchant.core.net.gen.PayoutAccountsList
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailure
import com.ixnevel.merchant.ui.screen.Loadable

data class StlAccountsUi(
    val accounts: Loadable<PayoutAccountsList> = Loadable.Loading,
    /** changeId being cancelled right now. */
    val cancelling: String? = null,
    /** changeIds already cancelled. */
    val cancelled: Set<String> = emptySet(),
    val failure: AcctFailure? = null,
    val denied: Boolean = false,
)
