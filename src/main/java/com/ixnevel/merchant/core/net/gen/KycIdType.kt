/*
 * Identity document types for KYC, each bound to the wire string its serializer reads and writes.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycIdType.Serializer::class)
enum class KycIdType(val wire: String) {
    Cnic("cnic"),
    NicopPoc("nicop_poc"),
    Unknown(""),
    ;

    /**
     * Same WireEnumSerializer setup, with Unknown as fallback.
     */
    object Serializer : WireEnumSerializer<KycIdType>(
        name = "KycIdType",
        values = KycIdType.entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
