/*
 * Immutable data for one screen; each nullable field stays null when neither the application nor
 * the limits response supplies a value.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_approved

import com.ixnevel.merchant.core.net.gen.PayoutAccountsAccountSummary

data class KycStApprovedUi(
    val shopName: String?,
    val tier: Int?,
    val perPaymentMinor: Long?,
    val perDayMinor: Long?,
    val limitsSample: Boolean,
    val payout: PayoutAccountsAccountSummary?,
)
