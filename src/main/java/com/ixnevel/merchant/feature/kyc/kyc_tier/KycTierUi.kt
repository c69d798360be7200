package com.ixnevel.merchant.feature.kyc.kyc_tier

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/** Everything the tier-choice screen needs, in one plain value. */
data class KycTierUi(
    val choices: Loadable<TierChoices>,
    val selected: Int? = null,
    val saving: Boolean = false,
    val screenState: ScreenState? = null,
) {
    /** The chosen — or, before the merchant touches anything, default — tier. */
    val chosen: Int? get() = selected ?: (choices as? Loadable.Ready)?.value?.firstChoice
}
