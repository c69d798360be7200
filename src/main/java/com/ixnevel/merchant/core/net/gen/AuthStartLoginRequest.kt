/*
 * Request body to start login; consents defaults to null, while the other fields are required.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class AuthStartLoginRequest(
  val consents: AuthStartLoginRequestConsents? = null,
  val device: AuthDevice,
  val language: Language,
  val mobile: String,
)
