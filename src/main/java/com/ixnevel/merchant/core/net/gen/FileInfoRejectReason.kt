/*
 * Lists the reasons a file can be rejected, each tied to the wire string that the shared
 * serializer writes and reads for it.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = FileInfoRejectReason.Serializer::class)
enum class FileInfoRejectReason(val wire: String) {
    TooLarge("too_large"),
    UnsupportedType("unsupported_type"),
    Unreadable("unreadable"),
    Malware("malware"),
    Unknown(""),
    ;

    /**
     * The serializer gets every entry and reads each one's wire string through the lambda.
     */
    object Serializer : WireEnumSerializer<FileInfoRejectReason>(
        "FileInfoRejectReason",
        FileInfoRejectReason.entries,
        { it.wire },
        Unknown,
    )
}
