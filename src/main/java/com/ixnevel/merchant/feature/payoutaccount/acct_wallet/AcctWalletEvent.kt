/*
 * Every action the screen sends through onEvent is one sealed case, so a when over them must
 * handle each.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_wallet

import com.ixnevel.merchant.core.net.gen.PayoutAccountsCreateRequestWalletProvider

/**
 * Events for the wallet payout account screen.
 * Used by the mobile number field, provider selection, checks, and navigation.
 */

sealed interface AcctWalletEvent {
    data class Mobile(
        val text: String,
    ) : AcctWalletEvent

    /**
     * Holds the chosen provider as the same type AcctWalletUi stores.
     */
    data class Provider(
        val provider: PayoutAccountsCreateRequestWalletProvider,
    ) : AcctWalletEvent

    /**
     * These events carry no data, so each is a single object.
     */
    data object Check : AcctWalletEvent

    data object SecurityCheck : AcctWalletEvent

    data object Retry : AcctWalletEvent

    data object SignIn : AcctWalletEvent

    data object Back : AcctWalletEvent
}
