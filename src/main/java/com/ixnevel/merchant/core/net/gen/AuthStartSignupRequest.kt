/*
 * Serializable request body pairing required consents, device, language and channel with optional
 * email, mobile, provider token and referral code.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Null-defaulted fields may be omitted when constructing or decoding; the others are required.
 */
@Serializable
data class AuthStartSignupRequest(
    val consents: AuthStartSignupRequestConsents,
    val device: AuthDevice,
    val email: String? = null,
    val language: Language,
    val mobile: String? = null,
    val providerIdToken: String? = null,
    val referralCode: String? = null,
    val via: AuthStartSignupRequestVia,
)
