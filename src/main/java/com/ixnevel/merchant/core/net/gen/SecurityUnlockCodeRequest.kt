/*
 * Serializable request body pairing a case reference with its unlock code.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SecurityUnlockCodeRequest(
    val caseRef: String,
    val unlockCode: String,
)
