package com.ixnevel.merchant.feature.kyc.kyc_cnic_in_use

import com.ixnevel.merchant.core.net.gen.KycCnicCheck
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * UI state of the CNIC-in-use screen.
 *
 * `loaded` carries the [KycCnicCheck] result.
 */
data class CnicInUseUi(
    val loaded: Loadable<KycCnicCheck> = Loadable.Loading,
    val showLost: Boolean = false,
    val opening: Boolean = false,
    val failure: ScreenState? = null,
)
