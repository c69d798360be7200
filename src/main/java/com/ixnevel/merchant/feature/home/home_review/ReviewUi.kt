package com.ixnevel.merchant.feature.home.home_review

import com.ixnevel.merchant.core.net.gen.KycApplication
import com.ixnevel.merchant.core.net.gen.KycVideoCall
import com.ixnevel.merchant.feature.home.home.HomeUi
import com.ixnevel.merchant.ui.navigation.ScreenId

/** Joined review verdict; [application] and [video] may be absent. */
data class ReviewUi(
    val board: HomeUi,
    val application: KycApplication?,
    val video: KycVideoCall?,
    val variant: ReviewVariant,
    val statusScreen: ScreenId,
    val owner: Boolean,
)
