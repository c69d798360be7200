package com.ixnevel.merchant.feature.payoutaccount.acct_holder

import com.ixnevel.merchant.core.net.gen.PayoutAccountsCreateRequestAccountType
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailure
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * UI state of the account-holder step.
 */
data class AcctHolderUi(
    val names: Loadable<HolderNames> = Loadable.Loading,
    val accountType: PayoutAccountsCreateRequestAccountType =
        PayoutAccountsCreateRequestAccountType.BusinessCurrent,
    val nickname: String = "",
    val confirmed: Boolean = false,
    val confirmNeeded: Boolean = false,
    val missingIban: Boolean = false,
    val changeTokenRequired: Boolean = false,
    val saving: Boolean = false,
    val failure: AcctFailure? = null,
    val denied: Boolean = false,
)
