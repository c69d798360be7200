/*
 * Lists declared sources of funds, serialized by each entry's wire string rather than by the
 * constant name.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycFundSource.Serializer::class)
enum class KycFundSource(val wire: String) {
    BusinessRevenue("business_revenue"),
    PersonalSavings("personal_savings"),
    InvestorFunding("investor_funding"),
    Loan("loan"),
    Unknown(""),
    ;

    /**
     * The serializer is built from every entry, with wire as the key and Unknown as the fallback.
     */
    object Serializer : WireEnumSerializer<KycFundSource>(
        name = "KycFundSource",
        values = KycFundSource.entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
