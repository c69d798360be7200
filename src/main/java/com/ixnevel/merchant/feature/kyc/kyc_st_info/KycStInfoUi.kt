/*
 * Ready-state data for the screen; a null request hides the upload button.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_info

import com.ixnevel.merchant.core.net.gen.KycApplication
import com.ixnevel.merchant.core.net.gen.KycInfoRequest

data class KycStInfoUi(
    val application: KycApplication,
    val request: KycInfoRequest?,
    val canUpload: Boolean,
)
