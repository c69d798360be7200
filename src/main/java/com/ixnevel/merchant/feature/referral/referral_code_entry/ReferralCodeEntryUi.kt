/*
 * Immutable referral entry screen state; the defaults give an empty, idle form with no applied
 * result, invalid flag or error.
 */
package com.ixnevel.merchant.feature.referral.referral_code_entry

import com.ixnevel.merchant.core.net.gen.ReferralsCodeCheck
import com.ixnevel.merchant.core.repo.ScreenState

data class ReferralCodeEntryUi(
    val code: String = "",
    val checking: Boolean = false,
    val applied: ReferralsCodeCheck? = null,
    val invalid: Boolean = false,
    val error: ScreenState? = null,
)
