/*
 * Maps the kinds of legal document to their wire strings, and the nested Serializer gives
 * WireEnumSerializer every entry, the wire-string getter and Unknown.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LegalDocumentType.Serializer::class)
enum class LegalDocumentType(val wire: String) {
    MerchantAgreement("merchant_agreement"),
    Fees("fees"),
    Privacy("privacy"),
    /** Fallback for wire values not listed here. */
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<LegalDocumentType>(
        "LegalDocumentType",
        entries,
        { it.wire },
        Unknown,
    )
}
