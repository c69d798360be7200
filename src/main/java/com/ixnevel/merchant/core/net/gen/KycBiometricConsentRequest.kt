/*
 * Serializable body recording whether biometric consent was granted and for which notice version.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycBiometricConsentRequest(
    val granted: Boolean,
    val noticeVersion: String
)
