/*
 * Events the account-type screen sends to its view model: choosing a kind, continuing, or going
 * back.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_type

import com.ixnevel.merchant.core.net.gen.PayoutAccountsKind

sealed interface AcctTypeEvent {
    data class Pick(val kind: PayoutAccountsKind) : AcctTypeEvent
    data object Continue : AcctTypeEvent
    data object Back : AcctTypeEvent
}
