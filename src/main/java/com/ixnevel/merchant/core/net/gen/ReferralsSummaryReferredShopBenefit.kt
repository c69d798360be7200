/*
 * Maps the referred-shop benefit to and from its wire string through WireEnumSerializer, which is
 * given every entry and the Unknown fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer

import kotlinx.serialization.Serializable

@Serializable(with = ReferralsSummaryReferredShopBenefit.Serializer::class)
enum class ReferralsSummaryReferredShopBenefit(
    val wire: String,
) {
    /**
     * The serializer reads it.wire, so this string, not the Kotlin name, is what maps to this
     * entry.
     */
    FirstMonthDeviceFeeFree("first_month_device_fee_free"),

    // Fallback for wire values not known to this client
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<ReferralsSummaryReferredShopBenefit>(
        "ReferralsSummaryReferredShopBenefit", entries, { it.wire }, Unknown,
    )
}
