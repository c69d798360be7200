/*
 * Groups the KYC options with mobile and email strings that may be null.
 */
package com.ixnevel.merchant.feature.kyc.kyc_personal

import com.ixnevel.merchant.core.net.gen.KycOptions

data class KycPersonalContent(
    val options: KycOptions,
    val mobileMasked: String?,
    val emailMasked: String?,
)
