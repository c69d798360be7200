/*
 * Lists the processing states an uploaded file moves through, each bound to the wire string used
 * when it is encoded or decoded.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = FileInfoStatus.Serializer::class)
enum class FileInfoStatus(val wire: String) {
    Pending("pending"),
    Scanning("scanning"),
    Ready("ready"),
    Rejected("rejected"),
    Unknown(""),
    ;

    /**
     * Every entry is passed in, so a state added above is covered too.
     */
    object Serializer : WireEnumSerializer<FileInfoStatus>(
        "FileInfoStatus",
        FileInfoStatus.entries,
        { it.wire },
        Unknown,
    )
}
