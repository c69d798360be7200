/*
 * Serializable biometric consent decision, with its retention start and retention length in years.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycBiometricConsent(
    val alternative: String? = null,
    val consentId: String,
    val granted: Boolean,
    val retentionFrom: String,
    val retentionYears: Int,
)
