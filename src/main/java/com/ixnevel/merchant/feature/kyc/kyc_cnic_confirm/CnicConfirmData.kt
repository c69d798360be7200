package com.ixnevel.merchant.feature.kyc.kyc_cnic_confirm

import com.ixnevel.merchant.core.net.gen.KycCnicCheck
import com.ixnevel.merchant.ui.navigation.ScreenId

/**
 * The CNIC check to show, and the screen to advance to; [next] may be null.
 */
data class CnicConfirmData(val check: KycCnicCheck, val next: ScreenId?)
