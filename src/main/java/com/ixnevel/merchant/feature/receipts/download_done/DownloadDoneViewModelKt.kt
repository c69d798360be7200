/*
 * Derives a display name for an artifact from its location string, using only the JDK's URI and
 * URLDecoder.
 */
@file:JvmName("DownloadDoneViewModelKt")

package com.ixnevel.merchant.feature.receipts.download_done

import java.net.URI
import java.net.URLDecoder

/**
 * Derives a file name from a location, for an artifact that did not name itself.
 *
 * The final path segment, decoded, with any query or fragment dropped. `null` when nothing usable
 * is there — a bare host, or a location that does not parse.
 */
internal fun fileNameOf(location: String): String? {
    val path = runCatching { URI(location).rawPath }.getOrNull().orEmpty()
    // Trailing slashes are trimmed first: the raw path "/docs/q%201.pdf/" gives "q%201.pdf", which
    // decodes to "q 1.pdf".
    val segment = path.trimEnd('/').substringAfterLast('/')
    // A malformed escape makes `decode` throw; the raw segment is kept rather than losing the name.
    val decoded = runCatching { URLDecoder.decode(segment, "UTF-8") }
        .getOrDefault(segment)
    return decoded.ifBlank { null }
}
