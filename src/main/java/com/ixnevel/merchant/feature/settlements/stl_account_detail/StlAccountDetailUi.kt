/*
 * Immutable state for one payout account's screen: the loaded detail, the editable nickname, busy
 * flags, removal progress and any failure. The defaults describe a loading screen with nothing
 * pending.
 */
package com.ixnevel.merchant.feature.settlements.stl_account_detail

import com.ixnevel.merchant.core.net.gen.PayoutAccountsDetail
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailure
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * One account's management state. [account] is the detail read; [nickname] tracks the
 * text field.
 */
data class StlAccountDetailUi(
    val account: Loadable<PayoutAccountsDetail> = Loadable.Loading,
    val nickname: String = "",
    val saving: Boolean = false,
    val remove: RemoveState = RemoveState.Idle,
    val changeCancelled: Boolean = false,
    val cancelling: Boolean = false,
    val failure: AcctFailure? = null,
) {
    /** True when the trimmed, non-blank field differs from the loaded account's nickname. */
    val renamed: Boolean
        get() {
            // Null when the detail is not Ready, so renamed stays false while loading. A loaded
            // "Main" with the field " Main " trims to the same text and gives false.
            val original = account.let { (it as? Loadable.Ready)?.value }?.nickname
            return original != null && nickname.trim().isNotEmpty() && nickname.trim() != original
        }
}
