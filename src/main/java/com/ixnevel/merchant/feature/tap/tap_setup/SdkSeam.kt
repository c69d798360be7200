package com.ixnevel.merchant.feature.tap.tap_setup

/**
 * The SDK seam: the place the attestation token and the device reference come
 * from. Both are empty here.
 */
object SdkSeam {
    /** The attestation token; `""` when none is available. */
    fun attestationToken(): String = ""

    /** The SDK device reference; `""` when none is available. */
    fun deviceRef(): String = ""
}
