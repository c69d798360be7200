/*
 * Lists the referral benefit kinds and encodes each through WireEnumSerializer by its wire string,
 * so the JSON carries those strings instead of the Kotlin constant names.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ReferralsCodeCheckBenefit.Serializer::class)
enum class ReferralsCodeCheckBenefit(val wire: String) {
    FirstMonthDeviceFeeFree("first_month_device_fee_free"),
    Unknown(""),
    /**
     * This semicolon ends the entry list so the nested Serializer object can be declared.
     */
    ;
    // Maps entries by their wire value; unrecognised values decode as Unknown.
    object Serializer : WireEnumSerializer<ReferralsCodeCheckBenefit>(
        name = "ReferralsCodeCheckBenefit",
        values = ReferralsCodeCheckBenefit.entries,
        wireOf = { it.wire },
        unknown = ReferralsCodeCheckBenefit.Unknown,
    )
}
