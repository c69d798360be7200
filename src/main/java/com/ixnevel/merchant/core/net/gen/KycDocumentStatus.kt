/*
 * Enum of KYC document states, each mapped to its wire string by a shared WireEnumSerializer
 * subclass.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycDocumentStatus.Serializer::class)
enum class KycDocumentStatus(val wire: String) {
    /**
     * Required appears only here, not in KycDocumentAttachedStatus.
     */
    Required("required"),
    Uploaded("uploaded"),
    Processing("processing"),
    Failed("failed"),
    Unknown("");

    /**
     * Unknown is passed last, as in the attached-status serializer.
     */
    object Serializer : WireEnumSerializer<KycDocumentStatus>(
        "KycDocumentStatus", entries, { it.wire }, Unknown
    )

}
