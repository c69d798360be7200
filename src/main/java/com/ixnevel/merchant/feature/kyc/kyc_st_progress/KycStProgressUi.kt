package com.ixnevel.merchant.feature.kyc.kyc_st_progress

import com.ixnevel.merchant.core.net.gen.KycApplication

/** Headline status with the role-gated "what's left". */
data class KycStProgressUi(
    val application: KycApplication,
    val hasPayoutAccount: Boolean,
    val canPayout: Boolean,
    val canTeam: Boolean,
    val canContinue: Boolean,
)
