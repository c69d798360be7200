/*
 * Serializable consents: the terms and privacy versions are required, while marketing opt-in
 * defaults to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthStartLoginRequestConsents(
    val marketingOptIn: Boolean? = null,
    val privacyVersion: String,
    val termsVersion: String,
)
