/*
 * Bundles the KYC options and application into the single value the business screen loads.
 */
package com.ixnevel.merchant.feature.kyc.kyc_business

import com.ixnevel.merchant.core.net.gen.KycApplication
import com.ixnevel.merchant.core.net.gen.KycOptions

data class KycBusinessContent(
    val options: KycOptions,
    val application: KycApplication,
)
