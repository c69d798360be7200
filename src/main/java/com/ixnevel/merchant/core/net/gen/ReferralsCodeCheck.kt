/*
 * Holds a referral code check result; referrerShopName is null when the field is absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ReferralsCodeCheck(
    val benefit: ReferralsCodeCheckBenefit,
    val referrerShopName: String? = null,
    val valid: Boolean,
)
