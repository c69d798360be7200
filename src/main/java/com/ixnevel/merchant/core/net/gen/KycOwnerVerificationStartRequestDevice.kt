/*
 * Serializable request payload carrying the device's install identifier when owner verification
 * starts.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class KycOwnerVerificationStartRequestDevice(
    public val installId: String
)
