/*
 * Upload content types, each serialized as its wire string through a shared WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = FileCreateUploadRequestContentType.Serializer::class)
enum class FileCreateUploadRequestContentType(val wire: String) {
    Pdf("pdf"),
    Jpg("jpg"),
    Png("png"),
    Unknown("");

    /**
     * Hands the serializer every entry, the wire-string mapping, and Unknown as the last argument.
     */
    object Serializer : WireEnumSerializer<FileCreateUploadRequestContentType>("FileCreateUploadRequestContentType", entries, { it.wire }, Unknown)
}
