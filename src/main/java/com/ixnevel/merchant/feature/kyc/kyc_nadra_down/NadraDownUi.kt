/*
 * Immutable screen state: the loaded check, whether a retry is in flight, and any error to show.
 */
package com.ixnevel.merchant.feature.kyc.kyc_nadra_down

import com.ixnevel.merchant.core.net.gen.KycCnicCheck
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class NadraDownUi(
    val loaded: Loadable<KycCnicCheck> = Loadable.Loading,
    val retrying: Boolean = false,
    val failure: ScreenState? = null,
)
