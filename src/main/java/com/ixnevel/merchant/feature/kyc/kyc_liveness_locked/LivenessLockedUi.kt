/*
 * Screen state that wraps the data in Loadable and starts as Loading until it is replaced.
 */
package com.ixnevel.merchant.feature.kyc.kyc_liveness_locked

import com.ixnevel.merchant.ui.screen.Loadable

data class LivenessLockedUi(
    val loaded: Loadable<LivenessLockedData> = Loadable.Loading,
)
