package com.ixnevel.merchant.feature.kyc.kyc_liveness

import com.ixnevel.merchant.core.repo.ScreenState

/**
 * UI state for [KycLivenessViewModel]. The only state is whether a run is in
 * flight and any terminal failure it stopped with.
 *
 * @property running true while a session/check/complete exchange (or its
 *   outcome mapping) is in progress.
 * @property failure non-null when the run could not conclude (for example an
 *   unknown verdict or a transport error); a retry deliberately restarts the run.
 *   On a passed result the run advances to [com.ixnevel.merchant.ui.navigation.ScreenId.KYC_ADDRESS],
 *   on a fail to [com.ixnevel.merchant.ui.navigation.ScreenId.KYC_LIVENESS_FAIL],
 *   and on a server lockout to
 *   [com.ixnevel.merchant.ui.navigation.ScreenId.KYC_LIVENESS_LOCKED].
 */
data class KycLivenessUi(
    val running: Boolean = true,
    val failure: ScreenState? = null,
)
