package com.ixnevel.merchant.feature.kyc.kyc_id_expired

import com.ixnevel.merchant.core.net.gen.KycCnicCheck
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable

/** State for the KYC ID expired screen.
 *
 *  Holds the CNIC check, the next screen derived from its status (if any),
 *  the minimum validity days of the CNIC id type and whether sample mode is on. */
data class KycIdExpiredUi(
    val check: Loadable<KycCnicCheck>,
    val next: ScreenId? = null,
    val minValidityDays: Int? = null,
    val sample: Boolean = false,
)
