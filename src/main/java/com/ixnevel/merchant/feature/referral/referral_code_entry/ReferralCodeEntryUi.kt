/*
 * Immutable referral entry screen state; the defaults give an empty, idle form with no applied
 * result, unknown flag or failure.
 */
package com.ixnevel.merchant.feature.referral.referral_code_entry

import com.ixnevel.merchant.core.net.gen.ReferralsCodeCheck
import com.ixnevel.merchant.core.repo.ScreenState

data class ReferralCodeEntryUi(
    val code: String = "",
    val checking: Boolean = false,
    val applied: ReferralsCodeCheck? = null,
    val unknown: Boolean = false,
    val failure: ScreenState? = null,
)
