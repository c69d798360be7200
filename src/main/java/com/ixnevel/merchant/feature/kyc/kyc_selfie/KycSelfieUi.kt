/*
 * Screen state for the selfie step; the defaults are not busy and no failure.
 */
package com.ixnevel.merchant.feature.kyc.kyc_selfie

import com.ixnevel.merchant.core.repo.ScreenState

data class KycSelfieUi(
    val busy: Boolean = false,
    val error: ScreenState? = null,
)
