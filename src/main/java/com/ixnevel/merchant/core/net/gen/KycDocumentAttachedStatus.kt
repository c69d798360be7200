/*
 * Enum of attached-document states, each tied to the wire string that WireEnumSerializer matches
 * against.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycDocumentAttachedStatus.Serializer::class)
enum class KycDocumentAttachedStatus(val wire: String) {
    Processing("processing"),
    Uploaded("uploaded"),
    Failed("failed"),
    Unknown("");

    /**
     * The serializer receives all entries, the wire mapping and Unknown as its final argument.
     */
    object Serializer : WireEnumSerializer<KycDocumentAttachedStatus>(
        "KycDocumentAttachedStatus", entries, { it.wire }, Unknown
    )
}
