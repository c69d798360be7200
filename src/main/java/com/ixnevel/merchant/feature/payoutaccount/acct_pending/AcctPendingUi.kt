/*
 * Holds the immutable state for the pending screen: the account as a Loadable plus an optional
 * bank-letter receipt.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_pending

import com.ixnevel.merchant.core.net.gen.PayoutAccountsBankLetterReceived
import com.ixnevel.merchant.core.net.gen.PayoutAccountsDetail
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Defaults start the screen in Loading with no receipt.
 */
data class AcctPendingUi(
    /** The payout account under verification. */
    val account: Loadable<PayoutAccountsDetail> = Loadable.Loading,
    /** Receipt of the bank letter; supplies the expected decision date and the notify channels. */
    val received: PayoutAccountsBankLetterReceived? = null,
)
