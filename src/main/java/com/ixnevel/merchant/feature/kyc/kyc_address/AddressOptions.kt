package com.ixnevel.merchant.feature.kyc.kyc_address

import com.ixnevel.merchant.core.net.gen.KycCityOption
import com.ixnevel.merchant.core.net.gen.KycOption

/**
 * The catalogs' province and city options plus the wizard's step total, if known.
 */
data class AddressOptions(
    val provinces: List<KycOption>,
    val cities: List<KycCityOption>,
    val stepsTotal: Int? = null,
)
