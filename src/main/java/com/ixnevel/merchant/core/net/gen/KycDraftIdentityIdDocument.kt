/*
 * Models the review state of a KYC draft's identity document as an enum whose JSON form is its
 * wire string, so "verified" decodes to Verified.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycDraftIdentityIdDocument.Serializer::class)
enum class KycDraftIdentityIdDocument(val wire: String) {
    Pending("pending"),
    Verified("verified"),
    /** Fallback for wire values this client does not recognise. */
    Unknown(""),
    ;
    /**
     * The serializer is given every entry and how to read each one's wire text.
     */
    object Serializer : WireEnumSerializer<KycDraftIdentityIdDocument>(
        name = "KycDraftIdentityIdDocument",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
