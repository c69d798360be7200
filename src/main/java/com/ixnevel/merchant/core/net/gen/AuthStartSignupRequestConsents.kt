package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** NADRA consent + versioned policy acknowledgements. */
@Serializable
data class AuthStartSignupRequestConsents(
    val marketingOptIn: Boolean? = null,
    val nadraConsent: Boolean,
    val privacyVersion: String,
    val termsVersion: String,
)
