package com.ixnevel.merchant.feature.payoutaccount.acct_wallet

import com.ixnevel.merchant.core.net.gen.PayoutAccountsCreateRequestWalletProvider
import com.ixnevel.merchant.core.net.gen.PayoutAccountsKind
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailure

/**
 * UI state for the wallet payout account screen.
 *
 * @property kind Account kind, Wallet by default
 * @property provider Selected wallet provider, if any
 * @property mobile Wallet-linked mobile number
 * @property providerRequired True if no provider is selected
 * @property mobileRequired True if the mobile number is invalid
 * @property changeTokenRequired True if a security check is required
 * @property saving True while the account is being saved
 * @property error Failure to show, if any
 * @property denied True if access was denied
 */

data class AcctWalletUi(
    val kind: PayoutAccountsKind = PayoutAccountsKind.Wallet,
    val provider: PayoutAccountsCreateRequestWalletProvider? = null,
    val mobile: String = "",
    val providerRequired: Boolean = false,
    val mobileRequired: Boolean = false,
    val changeTokenRequired: Boolean = false,
    val saving: Boolean = false,
    val error: AcctFailure? = null,
    val denied: Boolean = false,
)
