package com.ixnevel.merchant.feature.payoutaccount.acct_intro

import com.ixnevel.merchant.core.net.gen.PayoutAccountsCheckName
import com.ixnevel.merchant.core.net.gen.PayoutAccountsCheckState

/** One account check, with whether it is the one currently running. */
data class AcctStep(
    val name: PayoutAccountsCheckName,
    val state: PayoutAccountsCheckState,
    val now: Boolean,
)
