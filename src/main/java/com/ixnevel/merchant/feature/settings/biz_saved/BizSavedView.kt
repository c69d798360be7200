package com.ixnevel.merchant.feature.settings.biz_saved

import com.ixnevel.merchant.core.net.gen.MerchantBusinessProfile
import com.ixnevel.merchant.core.net.gen.MerchantBusinessProfileUpdatedEffectiveFrom

/** The saved profile together with when the staged update takes effect (null if no update is staged). */
data class BizSavedView(val profile: MerchantBusinessProfile, val effectiveFrom: MerchantBusinessProfileUpdatedEffectiveFrom?)
