package com.ixnevel.merchant.feature.kyc.kyc_info_upload

import com.ixnevel.merchant.core.net.gen.KycInfoRequest

/** Whether there's an open ask and if Send can be enabled. */
data class InfoAsk(
    val request: KycInfoRequest?,
    val canSend: Boolean,
)
