/*
 * Maps each effectiveFrom constant to its wire string and serializes it with WireEnumSerializer,
 * which receives every entry and how to get its wire text.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = MerchantBusinessProfileUpdatedEffectiveFrom.Serializer::class)
enum class MerchantBusinessProfileUpdatedEffectiveFrom(val wire: String) {
    NextPayment("next_payment"),
    /**
     * Unknown has an empty wire string and is also handed to the serializer as its last argument.
     */
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<MerchantBusinessProfileUpdatedEffectiveFrom>(
        "MerchantBusinessProfileUpdatedEffectiveFrom",
        entries,
        { it.wire },
        Unknown,
    )
}
