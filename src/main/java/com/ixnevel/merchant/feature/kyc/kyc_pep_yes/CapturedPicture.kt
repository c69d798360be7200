/*
 * Holds upload bytes with their digest; sizeBytes always reads the array's length.
 */
package com.ixnevel.merchant.feature.kyc.kyc_pep_yes

/**
 * A captured picture: the JPEG bytes that get uploaded and their SHA-256
 * (hex-lowercase).
 */
class CapturedPicture(
    val bytes: ByteArray,
    val sha256: String,
) {
    val sizeBytes: Int get() = bytes.size
}
