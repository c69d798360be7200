package com.ixnevel.merchant.feature.payoutaccount.acct_change_confirm

import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailure
import com.ixnevel.merchant.ui.screen.Loadable

/** Change Confirmation UI: either the passcode+OTP gate (`check`) or the
 * change status (`change`). */
data class AcctChangeConfirmUi(
    /** Present once the passcode/OTP gate is shown. */
    val check: CheckState? = null,
    val change: Loadable<ChangeView> = Loadable.Loading,
    /** A cancel request is in flight. */
    val cancelling: Boolean = false,
    val failure: AcctFailure? = null,
    /** The commitment hold (hours) shown on the confirmation. */
    val holdHours: Long? = null,
    val holdSample: Boolean = false,
)
