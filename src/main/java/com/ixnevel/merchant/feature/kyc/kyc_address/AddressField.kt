package com.ixnevel.merchant.feature.kyc.kyc_address

/**
 * The address fields, each with its wire name (`province`/`city`/`area`/`street`).
 */
enum class AddressField(val wire: String) { Province("province"), City("city"), Area("area"), Street("street") }
