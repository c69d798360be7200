/*
 * Screen state holding one loadable KYC application; a fresh instance starts as Loading.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_closed

import com.ixnevel.merchant.core.net.gen.KycApplication
import com.ixnevel.merchant.ui.screen.Loadable

data class StClosedUi(val loaded: Loadable<KycApplication> = Loadable.Loading)
