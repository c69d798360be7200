/*
 * Holds a picked file's bytes and derives the size and hash sent when creating a slot.
 */
package com.ixnevel.merchant.feature.kyc.kyc_intro

import com.ixnevel.merchant.core.net.gen.FileCreateUploadRequestContentType
import java.security.MessageDigest

/** A file the merchant picked for a KYC slot, held in memory as [bytes]. */
class PickedFile(
    val name: String,
    val contentType: FileCreateUploadRequestContentType,
    val bytes: ByteArray,
) {
    val sizeBytes: Int get() = bytes.size

    /**
     * Lowercase hex with two characters per byte, so always 64 characters.
     */
    fun sha256(): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
}
