/*
 * Tax-residency choices, each tied to its wire string; Serializer hands the entries, the
 * wire-string lookup and Unknown to a shared wire-enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycTaxResidency.Serializer::class)
enum class KycTaxResidency(val wire: String) {
    PakistanOnly("pakistan_only"),
    PakistanAndOther("pakistan_and_other"),
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<KycTaxResidency>("KycTaxResidency", KycTaxResidency.entries, { it.wire }, Unknown)
}
