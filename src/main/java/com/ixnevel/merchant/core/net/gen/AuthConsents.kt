/*
 * Auth consents carry required terms and privacy versions and nullable opt-in flags.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthConsents(
  val marketingOptIn: Boolean? = null,
  val nadraConsent: Boolean? = null,
  val privacyVersion: String,
  val termsVersion: String,
)
