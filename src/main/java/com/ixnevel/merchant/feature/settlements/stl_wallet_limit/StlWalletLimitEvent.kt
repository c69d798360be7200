package com.ixnevel.merchant.feature.settlements.stl_wallet_limit

/**
 * Events from [StlWalletLimitScreen]. The template only reports them; handling happens elsewhere.
 *
 *  - [Back] — leave this screen.
 *  - [SeePayout] — continue to the payout options.
 *  - [AddBank] — add bank details.
 *  - [Retry] — retry loading the board.
 *  - [SignIn] — re-authenticate.
 */
sealed interface StlWalletLimitEvent {

    /** Leave this screen. */
    data object Back : StlWalletLimitEvent

    /** Continue to the payout options. */
    data object SeePayout : StlWalletLimitEvent

    /** Add bank details. */
    data object AddBank : StlWalletLimitEvent

    /** Retry loading the board. */
    data object Retry : StlWalletLimitEvent

    /** Re-authenticate. */
    data object SignIn : StlWalletLimitEvent
}
