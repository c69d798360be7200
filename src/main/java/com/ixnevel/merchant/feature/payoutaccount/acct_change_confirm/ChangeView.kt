/*
 * Bundles a payout account change with its optional cancellation record, for display inside
 * AcctChangeConfirmUi's Loadable change.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_change_confirm

import com.ixnevel.merchant.core.net.gen.PayoutAccountsCancelled
import com.ixnevel.merchant.core.net.gen.PayoutAccountsChange

data class ChangeView(
    val change: PayoutAccountsChange,
    /** Present once the user cancels the change. */
    val cancelled: PayoutAccountsCancelled? = null,
)
