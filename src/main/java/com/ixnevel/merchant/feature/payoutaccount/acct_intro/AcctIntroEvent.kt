package com.ixnevel.merchant.feature.payoutaccount.acct_intro

/** Events raised by the account-intro screen. */
sealed interface AcctIntroEvent {
    /** Primary: add the payout account. */
    data object AddAccount : AcctIntroEvent
    /** Secondary: skip for now. */
    data object Later : AcctIntroEvent
}
